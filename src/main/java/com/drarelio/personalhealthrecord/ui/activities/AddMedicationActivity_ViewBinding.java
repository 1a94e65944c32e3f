/*
 * Looks up the five views that AddMedicationActivity binds and assigns them to its fields. Each
 * lookup fails if the id is absent or the view has another type. No listeners are set, so unbind
 * only clears the fields, and a second unbind throws IllegalStateException.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class AddMedicationActivity_ViewBinding implements Unbinder {
  private AddMedicationActivity target;

  public AddMedicationActivity_ViewBinding(AddMedicationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.medicineNameEditText = Utils.findRequiredViewAsType(source, R.id.medicine_name, "field 'medicineNameEditText'", EditText.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityEditText'", EditText.class);
    target.frequencyEditText = Utils.findRequiredViewAsType(source, R.id.frequency, "field 'frequencyEditText'", EditText.class);
    target.medicineConsumingRadioGroup = Utils.findRequiredViewAsType(source, R.id.medicine_consuming, "field 'medicineConsumingRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    AddMedicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.medicineNameEditText = null;
    target.quantityEditText = null;
    target.frequencyEditText = null;
    target.medicineConsumingRadioGroup = null;
  }
}

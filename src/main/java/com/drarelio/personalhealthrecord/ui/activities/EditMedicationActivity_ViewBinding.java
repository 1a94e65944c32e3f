/*
 * Looks up the five views of the medication edit screen by id in the given root view and stores
 * them in the activity's fields; unbind later nulls those fields and the stored target. Each
 * lookup throws if the id is absent or the view has another type, with the quoted field name in
 * the error message, so the layout must contain all five.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class EditMedicationActivity_ViewBinding implements Unbinder {
  private EditMedicationActivity target;

  public EditMedicationActivity_ViewBinding(EditMedicationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.medicineNameEditText = Utils.findRequiredViewAsType(source, R.id.medicine_name, "field 'medicineNameEditText'", EditText.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityEditText'", EditText.class);
    target.frequencyEditText = Utils.findRequiredViewAsType(source, R.id.frequency, "field 'frequencyEditText'", EditText.class);
    target.medicineConsumingRadioGroup = Utils.findRequiredViewAsType(source, R.id.medicine_consuming, "field 'medicineConsumingRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    EditMedicationActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.medicineNameEditText = null;
    target.quantityEditText = null;
    target.frequencyEditText = null;
    target.medicineConsumingRadioGroup = null;
  }
}

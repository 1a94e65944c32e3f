/*
 * Wires the add-vaccination screen's views and date-picker clicks into an AddVaccinationActivity.
 * The constructor looks up each required view by id in source, stores it in the activity's fields,
 * and attaches debounced click listeners that call the activity's two picker methods. unbind
 * undoes all of this once, clearing the fields and the listeners, and a second call throws.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class AddVaccinationActivity_ViewBinding implements Unbinder {
  private AddVaccinationActivity target;

  /**
   * The two picker views are kept here only so unbind can remove their listeners; the activity has
   * no fields for them.
   */
  private View vaccinationDatePickerView;
  private View expiryDatePickerView;

  public AddVaccinationActivity_ViewBinding(final AddVaccinationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from source or the view has another type,
    // and the quoted field name goes into that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.vaccinationNameEditText = Utils.findRequiredViewAsType(source, R.id.vaccination_name, "field 'vaccinationNameEditText'", EditText.class);
    target.vendorNameEditText = Utils.findRequiredViewAsType(source, R.id.vendor_name, "field 'vendorNameEditText'", EditText.class);
    target.batchNumberEditText = Utils.findRequiredViewAsType(source, R.id.batch_number, "field 'batchNumberEditText'", EditText.class);
    target.lotNumberEditText = Utils.findRequiredViewAsType(source, R.id.lot_number, "field 'lotNumberEditText'", EditText.class);
    target.notesEditText = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notesEditText'", EditText.class);
    target.vaccinatedDateStringTextView = Utils.findRequiredViewAsType(source, R.id.vaccination_date_string, "field 'vaccinatedDateStringTextView'", TextView.class);
    target.expiryDateStringTextView = Utils.findRequiredViewAsType(source, R.id.vaccination_expiry_date_string, "field 'expiryDateStringTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vaccination_date_picker, "method 'vaccinationDatePickerClick'");
    vaccinationDatePickerView = view;
    // DebouncingOnClickListener ignores further clicks until a posted runnable re-enables them, so
    // a double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vaccinationDatePickerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vaccination_expiry_date_picker, "method 'expiryDatePickerClick'");
    expiryDatePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expiryDatePickerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddVaccinationActivity target = this.target;
    // target is nulled before anything is cleared, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.vaccinationNameEditText = null;
    target.vendorNameEditText = null;
    target.batchNumberEditText = null;
    target.lotNumberEditText = null;
    target.notesEditText = null;
    target.vaccinatedDateStringTextView = null;
    target.expiryDateStringTextView = null;

    // Removing each listener drops the anonymous class, which captures the activity as target.
    vaccinationDatePickerView.setOnClickListener(null);
    vaccinationDatePickerView = null;
    expiryDatePickerView.setOnClickListener(null);
    expiryDatePickerView = null;
  }
}

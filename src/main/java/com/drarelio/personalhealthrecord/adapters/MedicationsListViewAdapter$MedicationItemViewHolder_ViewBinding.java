/*
 * Connects a medication row's name, quantity and frequency texts and its delete button to the
 * holder, and routes delete clicks to onDeleteMedicationClick. Each view is found by id under the
 * row's root, and the lookup fails if any of them is absent. The button is kept so unbind can
 * remove its listener. unbind clears every holder field and may be called once; calling it again
 * throws IllegalStateException.
 */
package com.drarelio.personalhealthrecord.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class MedicationsListViewAdapter$MedicationItemViewHolder_ViewBinding implements Unbinder {
  private MedicationsListViewAdapter.MedicationItemViewHolder target;

  private View viewDeleteMedication;

  @UiThread
  public MedicationsListViewAdapter$MedicationItemViewHolder_ViewBinding(final MedicationsListViewAdapter.MedicationItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.medicineName = Utils.findRequiredViewAsType(source, R.id.medicine_name, "field 'medicineName'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.frequency = Utils.findRequiredViewAsType(source, R.id.frequency_period, "field 'frequency'", TextView.class);
    // One lookup serves three uses: the cast holder field, the reference kept for unbind and the
    // view that gets the click listener.
    view = Utils.findRequiredView(source, R.id.delete_medication, "field 'deleteMedication' and method 'onDeleteMedicationClick'");
    target.deleteMedication = Utils.castView(view, R.id.delete_medication, "field 'deleteMedication'", ImageButton.class);
    viewDeleteMedication = view;
    // Repeat clicks in quick succession are ignored, so a double tap shows only one delete dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteMedicationClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicationsListViewAdapter.MedicationItemViewHolder target = this.target;
    // Nulling target first turns a second unbind into an immediate IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicineName = null;
    target.quantity = null;
    target.frequency = null;
    target.deleteMedication = null;

    // Taking the listener off ends the button's reference to the holder.
    viewDeleteMedication.setOnClickListener(null);
    viewDeleteMedication = null;
  }
}

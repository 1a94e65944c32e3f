/*
 * Connects a vaccination row's name and expiry texts and its delete button to the holder, and
 * routes delete clicks to onDeleteVaccinationClick. The views are looked up by id under the row's
 * root, and the lookup fails if any of them is missing. The button reference is stored so unbind
 * can take its listener off. unbind nulls the holder fields and is valid once; a second call
 * throws.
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

public class VaccinationsListViewAdapter$VaccinationItemViewHolder_ViewBinding implements Unbinder {
  private VaccinationsListViewAdapter.VaccinationItemViewHolder target;

  private View viewDeleteVaccination;

  @UiThread
  public VaccinationsListViewAdapter$VaccinationItemViewHolder_ViewBinding(final VaccinationsListViewAdapter.VaccinationItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.vaccinationName = Utils.findRequiredViewAsType(source, R.id.vaccination_name, "field 'vaccinationName'", TextView.class);
    target.expiryDateString = Utils.findRequiredViewAsType(source, R.id.vaccination_expiry_date_string, "field 'expiryDateString'", TextView.class);
    // A single lookup gives the holder field, the reference kept for unbind and the click target.
    view = Utils.findRequiredView(source, R.id.delete_vaccination, "field 'deleteVaccination' and method 'onDeleteVaccinationClick'");
    target.deleteVaccination = Utils.castView(view, R.id.delete_vaccination, "field 'deleteVaccination'", ImageButton.class);
    viewDeleteVaccination = view;
    // Repeat clicks in quick succession are ignored, so a double tap shows one confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteVaccinationClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VaccinationsListViewAdapter.VaccinationItemViewHolder target = this.target;
    // Because target is cleared first, a repeated unbind throws IllegalStateException instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaccinationName = null;
    target.expiryDateString = null;
    target.deleteVaccination = null;

    // Removing the listener releases the button's reference to the holder.
    viewDeleteVaccination.setOnClickListener(null);
    viewDeleteVaccination = null;
  }
}

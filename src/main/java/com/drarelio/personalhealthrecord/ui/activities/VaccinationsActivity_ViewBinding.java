/*
 * Looks up the toolbar, the vaccination list and the empty-list text view in the given view tree
 * and assigns them to fields of a VaccinationsActivity. It also routes list item clicks to that
 * activity's onVaccinationItemClick. The constructor does every lookup and attaches the listener;
 * unbind undoes both once, and a second call throws.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class VaccinationsActivity_ViewBinding implements Unbinder {
  private VaccinationsActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the activity's own field
   * has been nulled.
   */
  private View vaccinationListView;

  public VaccinationsActivity_ViewBinding(VaccinationsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Fetched as a plain View first, so the same object serves both the typed ListView field and
    // the click listener below.
    view = Utils.findRequiredView(source, R.id.vaccination_list, "field 'vaccinationListView' and method 'onVaccinationItemClick'");
    target.vaccinationListView = Utils.castView(view, R.id.vaccination_list, "field 'vaccinationListView'", ListView.class);
    vaccinationListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onVaccinationItemClick(parent, itemView, position, id);
      }
    });
    target.emptyListErrorView = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyListErrorView'", TextView.class);
  }

  @Override
  public void unbind() {
    VaccinationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.vaccinationListView = null;
    target.emptyListErrorView = null;

    ((AdapterView<?>) vaccinationListView).setOnItemClickListener(null);
    vaccinationListView = null;
  }
}

/*
 * Fills a MedicationsActivity's list, toolbar and empty-view fields from a source view hierarchy,
 * failing if any id is missing or has the wrong type. List item clicks are routed to
 * onMedicationClick. The list view is kept in medicationListSource so unbind can detach the
 * listener after clearing the fields. unbind works once and then throws.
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

public class MedicationsActivity_ViewBinding implements Unbinder {
  private MedicationsActivity target;

  private View medicationListSource;

  public MedicationsActivity_ViewBinding(final MedicationsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.medication_list, "field 'medicationListView' and method 'onMedicationClick'");
    target.medicationListView = Utils.castView(view, R.id.medication_list, "field 'medicationListView'", ListView.class);
    medicationListSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // All four arguments are passed through, though the handler reads only the clicked view.
        target.onMedicationClick(p0, p1, p2, p3);
      }
    });
    target.emptyListErrorView = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyListErrorView'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding references to the unbound views.
    target.toolbar = null;
    target.medicationListView = null;
    target.emptyListErrorView = null;

    ((AdapterView<?>) medicationListSource).setOnItemClickListener(null);
    medicationListSource = null;
  }
}

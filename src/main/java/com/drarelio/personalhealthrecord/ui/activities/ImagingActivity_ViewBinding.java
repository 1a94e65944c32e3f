/*
 * Fills an ImagingActivity's toolbar, list and empty-view fields from a source view hierarchy, and
 * forwards list item clicks to onDocumentClick. Each lookup fails if its id is absent or the view
 * has the wrong type. unbind reverses all of this and may run only once per instance.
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

public class ImagingActivity_ViewBinding implements Unbinder {
  private ImagingActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field has been
   * cleared.
   */
  private View imagingListSource;

  public ImagingActivity_ViewBinding(final ImagingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imaging_list, "field 'imagingListView' and method 'onDocumentClick'");
    target.imagingListView = Utils.castView(view, R.id.imaging_list, "field 'imagingListView'", ListView.class);
    imagingListSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onDocumentClick(p0, p1, p2, p3);
      }
    });
    target.emptyListErrorView = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyListErrorView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImagingActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imagingListView = null;
    target.emptyListErrorView = null;

    ((AdapterView<?>) imagingListSource).setOnItemClickListener(null);
    imagingListSource = null;
  }
}

/*
 * Wires the home screen's toolbar and eight tiles to the activity. Each tile is found once by id,
 * cast to LinearLayout for the activity field, and given a click listener that forwards the
 * clicked view to the matching handler. The same view objects are kept in this object's fields so
 * unbind can null the activity fields, remove every listener and drop its references; calling
 * unbind twice throws.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * One reference per tile, used only by unbind to clear the listener on the exact view that
   * received it.
   */
  private View personalDetailsView;
  private View medicationsView;
  private View doctorVisitView;
  private View imagingView;
  private View diagnosisView;
  private View vaccinationView;
  private View quickNoteView;
  private View viewSummaryView;

  /**
   * source is the root view searched for each id; target is the activity whose fields are filled
   * and whose handlers receive clicks.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error message. castView then throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.personal_details, "field 'personalDetails' and method 'onPersonalDetailsClick'");
    target.personalDetails = Utils.castView(view, R.id.personal_details, "field 'personalDetails'", LinearLayout.class);
    personalDetailsView = view;
    // DebouncingOnClickListener forwards one click and ignores further clicks in quick succession,
    // so a quick double tap starts the section screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalDetailsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medications, "field 'medications' and method 'onMedicationsClick'");
    target.medications = Utils.castView(view, R.id.medications, "field 'medications'", LinearLayout.class);
    medicationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMedicationsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor_visit, "field 'doctorVisit' and method 'onDoctorVisitClick'");
    target.doctorVisit = Utils.castView(view, R.id.doctor_visit, "field 'doctorVisit'", LinearLayout.class);
    doctorVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoctorVisitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imaging, "field 'imaging' and method 'onImagingClick'");
    target.imaging = Utils.castView(view, R.id.imaging, "field 'imaging'", LinearLayout.class);
    imagingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImagingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnosis, "field 'diagnosis' and method 'onDiagnosisClick'");
    target.diagnosis = Utils.castView(view, R.id.diagnosis, "field 'diagnosis'", LinearLayout.class);
    diagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiagnosisClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vaccination, "field 'vaccination' and method 'onVaccinationClick'");
    target.vaccination = Utils.castView(view, R.id.vaccination, "field 'vaccination'", LinearLayout.class);
    vaccinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVaccinationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_note, "field 'quickNote' and method 'onQuickNoteClick'");
    target.quickNote = Utils.castView(view, R.id.quick_note, "field 'quickNote'", LinearLayout.class);
    quickNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickNoteClick(p0);
      }
    });
    // The summary tile forwards to onViewSummaryClick, which may show a toast instead of opening a
    // screen.
    view = Utils.findRequiredView(source, R.id.view_summary, "field 'viewSummary' and method 'onViewSummaryClick'");
    target.viewSummary = Utils.castView(view, R.id.view_summary, "field 'viewSummary'", LinearLayout.class);
    viewSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSummaryClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target works as the bound flag: it is cleared first, so any later unbind call sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.personalDetails = null;
    target.medications = null;
    target.doctorVisit = null;
    target.imaging = null;
    target.diagnosis = null;
    target.vaccination = null;
    target.quickNote = null;
    target.viewSummary = null;

    // Listeners are detached through the kept views, because the activity fields were already
    // nulled above and can no longer reach them.
    personalDetailsView.setOnClickListener(null);
    personalDetailsView = null;
    medicationsView.setOnClickListener(null);
    medicationsView = null;
    doctorVisitView.setOnClickListener(null);
    doctorVisitView = null;
    imagingView.setOnClickListener(null);
    imagingView = null;
    diagnosisView.setOnClickListener(null);
    diagnosisView = null;
    vaccinationView.setOnClickListener(null);
    vaccinationView = null;
    quickNoteView.setOnClickListener(null);
    quickNoteView = null;
    viewSummaryView.setOnClickListener(null);
    viewSummaryView = null;
  }
}

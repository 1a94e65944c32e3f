/*
 * Serves as the app's main menu of eight tiles bound by id. Seven tiles open a section screen
 * after logging a select-content analytics event. The summary tile first checks that at least one
 * personal details row exists and shows a toast when none does. The options menu adds a WhatsApp
 * invite that shares a text message through a chooser limited to that app.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.PersonalDetails;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HomeActivity extends BaseActivity {

    private static final String logTag = "HomeActivity";
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.personal_details) LinearLayout personalDetails;
    @BindView(R.id.medications) LinearLayout medications;
    @BindView(R.id.doctor_visit) LinearLayout doctorVisit;
    @BindView(R.id.imaging) LinearLayout imaging;
    @BindView(R.id.diagnosis) LinearLayout diagnosis;
    @BindView(R.id.vaccination) LinearLayout vaccination;
    @BindView(R.id.quick_note) LinearLayout quickNote;
    @BindView(R.id.view_summary) LinearLayout viewSummary;

    private SimpleDateFormat dateFormatter;

    /**
     * The invite text comes from string resources. setPackage limits the ACTION_SEND intent to
     * WhatsApp, so the chooser lists only that app's targets, and the NameNotFoundException from
     * getPackageInfo becomes a toast.
     */
    public void shareWithWhatsApp() {
        PackageManager pm = this.getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = getString(R.string.whatsapp_invite_message);
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come first, because setSupportActionBar and the listener calls below read
        // toolbar and the tile fields that ButterKnife.bind fills.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Every tile gets the same helper touch listener in addition to the click handler attached
        // by the binding.
        personalDetails.setOnTouchListener(helper);
        medications.setOnTouchListener(helper);
        doctorVisit.setOnTouchListener(helper);
        imaging.setOnTouchListener(helper);
        diagnosis.setOnTouchListener(helper);
        vaccination.setOnTouchListener(helper);
        quickNote.setOnTouchListener(helper);
        viewSummary.setOnTouchListener(helper);
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Each tile handler logs a select-content event with an item id and display name, then starts
     * its section activity with a plain intent that carries no extras.
     */
    @OnClick(R.id.diagnosis)
    public void onDiagnosisClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "Diagnosis", "Diagnosis");
        Intent intent = new Intent(this, DiagnosisActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.doctor_visit)
    public void onDoctorVisitClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "DoctorVisits", "Doctor Visists");
        Intent intent = new Intent(this, DoctorVisitsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.imaging)
    public void onImagingClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "Imaging", "Imaging");
        Intent intent = new Intent(this, ImagingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.medications)
    public void onMedicationsClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "Medications", "Medications");
        Intent intent = new Intent(this, MedicationsActivity.class);
        startActivity(intent);
    }

    /**
     * Only the whatsapp item is handled here, after its analytics event is logged; every other
     * item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.whatsapp:
                AnalyticsHelper.logSelectContent(getApplicationContext(), "WhatsAppInvite", "WhatsApp Invite");
                shareWithWhatsApp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.personal_details)
    public void onPersonalDetailsClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "PersonalDetails", "Personal Details");
        Intent intent = new Intent(this, PersonalDetailsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.quick_note)
    public void onQuickNoteClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "Note", "Note");
        Intent intent = new Intent(this, QuickNoteActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.vaccination)
    public void onVaccinationClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "Vaccination", "Vaccination");
        Intent intent = new Intent(this, VaccinationsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.view_summary)
    public void onViewSummaryClick(View view) {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "Summary", "Summary");
        // listAll returns the stored rows, and their count decides the branch: with no rows a
        // toast asks for personal details first and the summary screen is not started.
        ArrayList<PersonalDetails> personalDetailsArrayList =
                new ArrayList<>(PersonalDetails.listAll(PersonalDetails.class));
        // Proceed only if we have user's personal details
        if(personalDetailsArrayList.isEmpty()) {
            ActivityUtils.showToast(this, "Please enter your personal details to view summary");
            return;
        }
        Intent intent = new Intent(this, ViewSummaryActivity.class);
        startActivity(intent);
    }
}

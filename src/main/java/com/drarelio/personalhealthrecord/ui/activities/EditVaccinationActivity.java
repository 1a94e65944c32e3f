/*
 * Edits one stored vaccination record. onCreate reads the record id from the intent extras,
 * prepares a formatter and two calendars, builds the two date pickers and then loads the record
 * into the form. The calendars vaccinatedDate and expiryDate hold the chosen dates between picker
 * callbacks, and saving and the change check read them rather than the date text views. Back and
 * the toolbar up arrow both go through checkForUnsavedChanges, which finishes at once when the
 * form matches the record and otherwise asks whether to save; the save menu item saves directly.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Vaccination;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditVaccinationActivity extends BaseActivity {

    private static final String logTag = "EditVaccinationActivity";
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.vaccination_name) EditText vaccinationNameEditText;
    @BindView(R.id.vaccination_date_string) TextView vaccinatedDateStringTextView;
    @BindView(R.id.vaccination_expiry_date_string) TextView expiryDateStringTextView;
    @BindView(R.id.vendor_name) EditText vendorNameEditText;
    @BindView(R.id.batch_number) EditText batchNumberEditText;
    @BindView(R.id.lot_number) EditText lotNumberEditText;
    @BindView(R.id.notes) EditText notesEditText;

    /**
     * Shared by populateFields and both picker callbacks. The pattern dd-MMM-yyyy with the US
     * locale gives a two-digit day, an English short month and a four-digit year.
     */
    private SimpleDateFormat dateFormatter;

    private Vaccination vaccination;
    /**
     * Working copies of the two dates: set from the record in populateFields, changed by the
     * picker callbacks, and written back in saveVaccination.
     */
    private Calendar vaccinatedDate;
    private Calendar expiryDate;
    private DatePickerDialog vaccinationDatePicker;
    private DatePickerDialog expiryDatePicker;

    private void loadVaccination(Long vaccinationId) {
        vaccination = Vaccination.findById(Vaccination.class, vaccinationId);
        populateFields();
    }

    private void setupDatePickers() {
        // The picker's starting year, month and day are read from the calendars while it is built,
        // so vaccinatedDate and expiryDate must already exist when this runs, as onCreate
        // arranges.
        vaccinationDatePicker = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months are zero-based like Calendar's, so month passes straight
                    // into set. set(year, month, day) keeps the calendar's hour, minute, second
                    // and millisecond, so picking the stored day again leaves getTime() equal to
                    // the record's date and the change check stays quiet.
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Store the selected date
                        vaccinatedDate.set(year, month, day);
                        vaccinatedDateStringTextView.setText(dateFormatter.format(vaccinatedDate.getTime()));
                    }
                },
                vaccinatedDate.get(Calendar.YEAR),
                vaccinatedDate.get(Calendar.MONTH),
                vaccinatedDate.get(Calendar.DAY_OF_MONTH));
        // Don't allow selection of a future date
        vaccinationDatePicker.getDatePicker().setMaxDate(vaccinatedDate.getTimeInMillis());

        expiryDatePicker = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Store the selected date
                        expiryDate.set(year, month, day);
                        expiryDateStringTextView.setText(dateFormatter.format(expiryDate.getTime()));
                    }
                },
                expiryDate.get(Calendar.YEAR),
                expiryDate.get(Calendar.MONTH),
                expiryDate.get(Calendar.DAY_OF_MONTH));
        // Don't allow selection of a past date
        expiryDatePicker.getDatePicker().setMinDate(vaccinatedDate.getTimeInMillis());
    }

    /**
     * Yes calls saveVaccination, which finishes on success but returns without finishing when the
     * name is empty, leaving the user on the form with a toast. No drops the edits and closes the
     * screen.
     */
    private void showSaveChangesDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Save changes");
        builder1.setMessage("Do you want to save changes?");
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveVaccination();
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Compares the form with the stored record in a fixed order: name, date, expiry, vendor,
     * batch, lot, notes. The first difference shows the save prompt; only when all seven match
     * does it finish without asking. Dates compare with Date.equals, which means exact
     * milliseconds, and text compares case-sensitively, so changing "Flu" to "flu" counts as a
     * change.
     */
    private void checkForUnsavedChanges() {
        String vaccinationName = vaccinationNameEditText.getText().toString();
        String notes = notesEditText.getText().toString();
        if (!vaccination.getName().equals(vaccinationName)) {
            showSaveChangesDialog();
            return;
        }
        if (!vaccination.getDate().equals(vaccinatedDate.getTime())) {
            showSaveChangesDialog();
            return;
        }
        if (!vaccination.getExpiryDate().equals(expiryDate.getTime())) {
            showSaveChangesDialog();
            return;
        }
        if (!vaccination.getVendor().equals(vendorNameEditText.getText().toString())) {
            showSaveChangesDialog();
            return;
        }
        if (!vaccination.getBatch().equals(batchNumberEditText.getText().toString())) {
            showSaveChangesDialog();
            return;
        }
        if (!vaccination.getLot().equals(lotNumberEditText.getText().toString())) {
            showSaveChangesDialog();
            return;
        }
        if (!vaccination.getNotes().equals(notes)) {
            showSaveChangesDialog();
            return;
        }
        finish();
    }

    /**
     * The text views show the formatted record dates, and setTime aligns the calendars with the
     * record so the later equality checks start out equal.
     */
    private void populateFields() {
        vaccinationNameEditText.setText(vaccination.getName());
        vaccinatedDateStringTextView.setText(dateFormatter.format(vaccination.getDate()));
        expiryDateStringTextView.setText(dateFormatter.format(vaccination.getExpiryDate()));
        vendorNameEditText.setText(vaccination.getVendor());
        batchNumberEditText.setText(vaccination.getBatch());
        lotNumberEditText.setText(vaccination.getLot());
        notesEditText.setText(vaccination.getNotes());

        vaccinatedDate.setTime(vaccination.getDate());
        expiryDate.setTime(vaccination.getExpiryDate());
    }

    /**
     * Analytics is logged before validation, so an attempt with an empty name is still counted. An
     * empty name shows an error toast and leaves the record unchanged. Otherwise every field is
     * copied from the form and calendars, updatedAt gets the current time, the row is saved and
     * the screen closes.
     */
    public void saveVaccination() {
        AnalyticsHelper.logSelectContent(getApplicationContext(), "SaveVaccination", "Save Vaccination");
        String vaccinationName = vaccinationNameEditText.getText().toString();
        if (vaccinationName.isEmpty()) {
            ActivityUtils.showToast(this, getString(R.string.error_empty_vaccination_name));
            return;
        }
        vaccination.setName(vaccinationName);
        vaccination.setDate(vaccinatedDate.getTime());
        vaccination.setExpiryDate(expiryDate.getTime());
        vaccination.setVendor(vendorNameEditText.getText().toString());
        vaccination.setBatch(batchNumberEditText.getText().toString());
        vaccination.setLot(lotNumberEditText.getText().toString());
        vaccination.setNotes(notesEditText.getText().toString());

        vaccination.setUpdatedAt(new Date());
        vaccination.save();
        ActivityUtils.hideKeyboard(this);
        ActivityUtils.showToast(this, "Saved");
        finish();
    }

    @OnClick(R.id.vaccination_date_picker)
    public void vaccinationDatePickerClick() {
        vaccinationDatePicker.show();
    }

    @OnClick(R.id.vaccination_expiry_date_picker)
    public void expiryDatePickerClick() {
        expiryDatePicker.show();
    }

    @Override
    public void onBackPressed() {
        checkForUnsavedChanges();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_vaccination);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null; the resulting exception is logged to Crashlytics
        // instead of stopping the screen.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        Bundle extras = getIntent().getExtras();
        Long vaccinationId = 0L;
        try {
            vaccinationId = extras.getLong("VACCINATION_ID");
            // getLong returns 0 when the key is absent, so 0 means no record was given: the user
            // sees an error toast and the activity closes before any further setup.
            if (vaccinationId == 0) {
                Toast.makeText(
                        this, getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Order matters: the formatter and both calendars must exist before setupDatePickers and
        // loadVaccination read them.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        vaccinatedDate = Calendar.getInstance();
        expiryDate = Calendar.getInstance();
        setupDatePickers();
        loadVaccination(vaccinationId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_vaccination, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow reuses onBackPressed, so it gets the same unsaved-changes prompt.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                saveVaccination();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

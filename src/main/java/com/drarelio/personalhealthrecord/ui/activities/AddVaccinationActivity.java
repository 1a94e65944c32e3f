/*
 * Collects a new vaccination record on one screen and stores it as a Vaccination when the user
 * saves. onCreate must run first: it binds the views, creates both Calendars at the current
 * moment, and only then builds the two date dialogs, which read those Calendars. The dialogs write
 * each picked date back into its Calendar and its label. saveVaccination reads the Calendars and
 * the text fields once. The back button, Up and the confirm dialog each end in either
 * saveVaccination or finish.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Screen for entering one Vaccination, with the layout and menu of EditVaccinationActivity. The
 * name is required; both dates start at today.
 */
public class AddVaccinationActivity extends BaseActivity {

    private static final String TAG = "AddVaccinationActivity";

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.vaccination_name) EditText vaccinationNameEditText;
    @BindView(R.id.vaccination_date_string) TextView vaccinatedDateStringTextView;
    @BindView(R.id.vaccination_expiry_date_string) TextView expiryDateStringTextView;
    @BindView(R.id.vendor_name) EditText vendorNameEditText;
    @BindView(R.id.batch_number) EditText batchNumberEditText;
    @BindView(R.id.lot_number) EditText lotNumberEditText;
    @BindView(R.id.notes) EditText notesEditText;

    /**
     * One formatter renders both date labels as day, short month and four-digit year, e.g.
     * "05-Mar-2018"; Locale.US keeps the month names in English on any device.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * These hold the chosen dates, and their times go into the record on save. Both start at the
     * moment onCreate ran, time of day included, and picking a day keeps that time of day.
     */
    private Calendar vaccinatedDate;
    private Calendar expiryDate;
    private DatePickerDialog vaccinationDatePicker;
    private DatePickerDialog expiryDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_vaccination);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Any exception from enabling the Up arrow is logged to Crashlytics instead of ending
        // onCreate, so the screen still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        vaccinatedDate = Calendar.getInstance();
        expiryDate = Calendar.getInstance();
        vaccinatedDateStringTextView.setText(dateFormatter.format(vaccinatedDate.getTime()));
        expiryDateStringTextView.setText(dateFormatter.format(expiryDate.getTime()));
        // This must follow the Calendar setup above, since the dialogs take their start dates and
        // limits from those Calendars.
        setupDatePickers();
    }

    /**
     * As in EditVaccinationActivity: no vaccination date in the future, and no expiry date before
     * today.
     */
    private void setupDatePickers() {
        vaccinationDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker reports the month zero-based, which is what Calendar.set expects, so
                // no adjustment is needed.
                vaccinatedDate.set(year, month, day);
                vaccinatedDateStringTextView.setText(dateFormatter.format(vaccinatedDate.getTime()));
            }
        }, vaccinatedDate.get(Calendar.YEAR), vaccinatedDate.get(Calendar.MONTH),
                vaccinatedDate.get(Calendar.DAY_OF_MONTH));
        // The limit is read once here, from the time onCreate ran; picking a vaccination day later
        // does not move it.
        vaccinationDatePicker.getDatePicker().setMaxDate(vaccinatedDate.getTimeInMillis());

        expiryDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                expiryDate.set(year, month, day);
                expiryDateStringTextView.setText(dateFormatter.format(expiryDate.getTime()));
            }
        }, expiryDate.get(Calendar.YEAR), expiryDate.get(Calendar.MONTH),
                expiryDate.get(Calendar.DAY_OF_MONTH));
        // This is also read once, from the current time at setup, so the expiry minimum stays
        // today even after a different vaccination date is picked.
        expiryDatePicker.getDatePicker().setMinDate(vaccinatedDate.getTimeInMillis());
    }

    private void saveVaccination() {
        // The event is logged before validation, so a rejected save is counted too.
        AnalyticsHelper.logSelectContent(getApplicationContext(), "SaveVaccination", "Save Vaccination");
        String vaccinationName = vaccinationNameEditText.getText().toString();
        // Only the name is checked. An empty name keeps the screen open with nothing written,
        // while vendor, batch, lot and notes may be stored as empty strings.
        if (vaccinationName.isEmpty()) {
            ActivityUtils.showToast(this, getString(R.string.error_empty_vaccination_name));
            return;
        }
        Vaccination vaccination = new Vaccination();
        vaccination.setName(vaccinationName);
        vaccination.setDate(vaccinatedDate.getTime());
        vaccination.setExpiryDate(expiryDate.getTime());
        vaccination.setVendor(vendorNameEditText.getText().toString());
        vaccination.setBatch(batchNumberEditText.getText().toString());
        vaccination.setLot(lotNumberEditText.getText().toString());
        vaccination.setNotes(notesEditText.getText().toString());
        // createdAt and updatedAt get the same Date object, so a new record starts with equal
        // timestamps.
        vaccination.setCreatedAt(new Date());
        vaccination.setUpdatedAt(vaccination.getCreatedAt());
        // save writes the new row through SugarRecord; only after it returns is the keyboard
        // hidden and the screen closed.
        vaccination.save();

        ActivityUtils.hideKeyboard(this);
        ActivityUtils.showToast(this, "Saved");
        finish();
    }

    /**
     * Yes may leave the screen open if saveVaccination rejects the input.
     */
    private void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save changes");
        builder.setMessage("Do you want to save changes?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                saveVaccination();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No drops every typed value and closes the screen without writing anything.
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Any non-empty text field triggers the prompt. The dates alone do not.
     */
    @Override
    public void onBackPressed() {
        EditText[] fields = {vaccinationNameEditText, vendorNameEditText, batchNumberEditText,
                lotNumberEditText, notesEditText};
        for (EditText field : fields) {
            // length counts any character, so a field holding only spaces still triggers the
            // prompt.
            if (field.length() > 0) {
                confirmDiscard();
                return;
            }
        }
        finish();
    }

    @OnClick(R.id.vaccination_date_picker)
    public void vaccinationDatePickerClick() {
        // The dialog was built in onCreate, so it exists by the time the row can be tapped.
        vaccinationDatePicker.show();
    }

    @OnClick(R.id.vaccination_expiry_date_picker)
    public void expiryDatePickerClick() {
        expiryDatePicker.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the R.id.save item handled below.
        getMenuInflater().inflate(R.menu.menu_edit_vaccination, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through the same check as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                // Save from the toolbar writes at once, with no confirmation dialog.
                saveVaccination();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

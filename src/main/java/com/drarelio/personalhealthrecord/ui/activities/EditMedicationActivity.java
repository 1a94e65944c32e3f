/*
 * Loads a stored Medication by the MEDICINE_ID extra and lets the user edit its name, quantity,
 * frequency and whether it is still being taken. Saving validates the name and quantity, writes
 * the record and closes. Back and Up compare the screen with the loaded record and ask before
 * discarding changes. onCreate must load the record before any save or back press, because both
 * read the medication field.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Medication;

import java.util.Date;

public class EditMedicationActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.medicine_name)
    EditText medicineNameEditText;

    @BindView(R.id.quantity)
    EditText quantityEditText;

    @BindView(R.id.frequency)
    EditText frequencyEditText;

    @BindView(R.id.medicine_consuming)
    RadioGroup medicineConsumingRadioGroup;

    private static final String TAG = EditMedicationActivity.class.getSimpleName();

    /**
     * Loaded once in onCreate. saveMedication writes edits into this object, and
     * checkUnsavedChanges compares against it.
     */
    private Medication medication;

    /**
     * Has no body; onCreate calls it after loading.
     */
    private void initViews() {
    }

    private void loadMedication(Long medicationId) {
        medication = Medication.findById(Medication.class, medicationId);
        populateFields();
    }

    /**
     * Name and quantity must be non-empty; frequency may be empty. On failure it shows a toast and
     * keeps the screen open.
     */
    private void saveMedication() {

        String medicineName = medicineNameEditText.getText().toString();
        String quantity = quantityEditText.getText().toString();
        String frequency = frequencyEditText.getText().toString();
        // Starts true, so when neither radio button is checked, the medication is stored as still
        // consuming.
        Boolean stillConsuming = true;

        if (medicineName.isEmpty()) {
            ActivityUtils.showToast(this, getString(R.string.error_empty_medicine_name));
            return;
        }

        if (quantity.isEmpty()) {
            ActivityUtils.showToast(this, getString(R.string.error_empty_medicine_quantity));
            return;
        }

        switch (medicineConsumingRadioGroup.getCheckedRadioButtonId()) {
            case R.id.yes:
                stillConsuming = true;
                break;
            case R.id.no:
                stillConsuming = false;
                break;
        }

        medication.setName(medicineName);
        medication.setQuantity(quantity);
        medication.setFrequency(frequency);
        medication.setStillConsuming(stillConsuming);
        medication.setUpdatedAt(new Date());
        medication.save();

        ActivityUtils.hideKeyboard(this);
        ActivityUtils.showToast(this, "Saved");

        finish();
    }

    /**
     * Exactly one radio button is checked from the stored flag, so the later switches always see
     * yes or no after loading.
     */
    private void populateFields() {
        medicineNameEditText.setText(medication.getName());
        quantityEditText.setText(medication.getQuantity());
        frequencyEditText.setText(medication.getFrequency());

        if (medication.isStillConsuming()) {
            medicineConsumingRadioGroup.check(R.id.yes);
        } else {
            medicineConsumingRadioGroup.check(R.id.no);
        }
    }

    private void showSaveChangesDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save changes");

        builder.setMessage("Do you want to save changes?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // saveMedication may refuse on empty fields and leave the screen open.
                saveMedication();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });

        builder.show();
    }

    /**
     * Compares each edited field with the stored medication in turn and prompts at the first
     * difference. If all match, it finishes without prompting.
     */
    private void checkUnsavedChanges() {

        String medicineName = medicineNameEditText.getText().toString();
        String quantity = quantityEditText.getText().toString();
        String frequency = frequencyEditText.getText().toString();
        Boolean stillConsuming = true;

        if (!medication.getName().equals(medicineName)) {
            showSaveChangesDialog();
            return;
        }

        if (!medication.getQuantity().equals(quantity)) {
            showSaveChangesDialog();
            return;
        }

        if (!medication.getFrequency().equals(frequency)) {
            showSaveChangesDialog();
            return;
        }

        switch (medicineConsumingRadioGroup.getCheckedRadioButtonId()) {
            case R.id.yes:
                stillConsuming = true;
                break;
            case R.id.no:
                stillConsuming = false;
                break;
        }

        // The Boolean is unboxed for the comparison; it is never null here because it starts as
        // true.
        if (medication.isStillConsuming() != stillConsuming.booleanValue()) {
            showSaveChangesDialog();
            return;
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        checkUnsavedChanges();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_medication);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Requires a nonzero MEDICINE_ID extra. A zero value shows an error and finishes before
        // loading. A lookup exception is only logged and leaves the id at 0.
        Bundle b = getIntent().getExtras();
        Long medicationId = 0L;

        try {
            medicationId = b.getLong("MEDICINE_ID");
            if (medicationId == 0) {
                Toast.makeText(this, getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Must run before the user can save or go back, since both read medication.
        loadMedication(medicationId);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_medication, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                saveMedication();
                return true;
            // Up goes through the same unsaved-changes check as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Collects a medication's name, quantity, frequency and whether it is still being taken, and
 * stores them as one Medication record. Saving requires a name and a quantity, while frequency may
 * be empty. The back key and Up share one check that offers to save when any of the three text
 * fields holds text. The screen finishes after a successful save or when the user declines.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Medication;
import com.drarelio.personalhealthrecord.util.ActivityUtils;

import java.util.Date;

public class AddMedicationActivity extends BaseActivity {
    private static final String TAG = "AddMedicationActivity";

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
        setupDefaults();
        // The group starts on yes, so an untouched choice saves as still consuming.
        checkConsumingYes();
    }

    private void setupDefaults() {

    }

    private void checkConsumingYes(){
        medicineConsumingRadioGroup.check(R.id.yes);
    }

    private void saveMedication() {
        String medicationName = medicineNameEditText.getText().toString();
        String medicinequantity = quantityEditText.getText().toString();
        String frequency = frequencyEditText.getText().toString();
        // Stays true unless the no button is checked.
        Boolean isStillConsuming = true;

        if (medicationName.isEmpty()) {
            ActivityUtils
                    .showMessage(this, getString(R.string.error_empty_medicine_name));
            return;
        }

        if (medicinequantity.isEmpty()) {
            ActivityUtils
                    .showMessage(this, getString(R.string.error_empty_medicine_quantity));
            return;
        }

        // getCheckedRadioButtonId returns -1 when nothing is checked; that matches neither case
        // and keeps the default.
        int checkedRadioButton = medicineConsumingRadioGroup.getCheckedRadioButtonId();
        switch (checkedRadioButton) {
            case R.id.yes:
                isStillConsuming = true;
                break;
            case R.id.no:
                isStillConsuming = false;
                break;
        }


        Medication medication = new Medication();
        medication.setName(medicationName);
        medication.setQuantity(medicinequantity);
        medication.setFrequency(frequency);
        medication.setStillConsuming(isStillConsuming);
        medication.setCreatedAt(new Date());
        // Both timestamps share one Date object.
        medication.setUpdatedAt(medication.getCreatedAt());
        medication.save();

        ActivityUtils.hideKeyboard(this);
        ActivityUtils.showMessage(this, "Saved");
        finish();
    }

    private void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save changes");
        builder.setMessage("Do you want to save changes?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // saveMedication may reject the input and return, leaving the dialog dismissed and
                // the screen open.
                saveMedication();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    private void handleBackPress() {
        String medicinename = medicineNameEditText.getText().toString();
        String quantity = quantityEditText.getText().toString();
        String frequency = frequencyEditText.getText().toString();

        // The radio choice alone never triggers the prompt.
        if (!medicinename.isEmpty() || !quantity.isEmpty() || !frequency.isEmpty()) {
            confirmDiscard();
            return;
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_medication, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation goes through the same unsaved-changes check as the back key.
                onBackPressed();
                return true;
            case R.id.save:
                saveMedication();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }
}

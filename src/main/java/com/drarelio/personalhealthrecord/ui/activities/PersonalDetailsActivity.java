/*
 * Lets the user edit one stored personal-health record (personal, insurance and healthcare
 * details) on a single form. onCreate binds the views and loads the first stored PersonalDetails,
 * or makes a new one. It then wires the date-of-birth picker and the referral toggle. Edits stay
 * in the widgets until saveDetails copies every widget into the shared personalDetails object,
 * saves it and closes the screen. Leaving by the back key or the up arrow runs
 * checkUnsavedChanges, which compares the widgets with the record field by field and either closes
 * at once or asks whether to save. The calendar field holds the chosen date of birth and is shared
 * by populateFields, the picker listener, saveDetails and the change check.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.PersonalDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The toolbar set up in onCreate supplies the up arrow, and onOptionsItemSelected sends that arrow
 * through the same unsaved-changes check as the back key.
 */
public class PersonalDetailsActivity extends BaseActivity {

    private static final String TAG = "PersonalDetailsActivity";
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /* PERSONAL */
    @BindView(R.id.first_name)
    EditText firstNameEditText;

    @BindView(R.id.middle_name)
    EditText middleNameEditText;

    @BindView(R.id.last_name)
    EditText lastNameEditText;

    /**
     * Gender is stored as one of the strings "Male", "Female" or "Other", mapped to and from the
     * three radio ids in saveDetails, populateFields and checkUnsavedChanges; those three places
     * have to change together.
     */
    @BindView(R.id.gender_group)
    RadioGroup genderRadioGroup;

    /**
     * Marital status is stored as the selected item's text and restored by finding that text again
     * through ActivityUtils.getSpinnerIndex.
     */
    @BindView(R.id.marital_status_spinner)
    Spinner maritalStatusSpinner;

    @BindView(R.id.dob_picker)
    ImageButton dobPickerButton;

    /**
     * Shows the date of birth in dateFormat's pattern for display only; the value that gets saved
     * is read from calendar.
     */
    @BindView(R.id.dob_string)
    TextView dobStringTextView;

    @BindView(R.id.address)
    EditText addressEditText;

    @BindView(R.id.city)
    EditText cityEditText;

    @BindView(R.id.state)
    EditText stateEditText;

    @BindView(R.id.zip_code)
    EditText zipCodeEditText;

    @BindView(R.id.home_phone)
    EditText homePhoneEditText;

    @BindView(R.id.work_phone)
    EditText workPhoneEditText;

    @BindView(R.id.cell_phone)
    EditText cellPhoneEditText;

    @BindView(R.id.email)
    EditText emailEditText;

    @BindView(R.id.social_security)
    EditText socialSecurityEditText;

    @BindView(R.id.driver_license)
    EditText driverLicenseEditText;

    @BindView(R.id.employer)
    EditText employerEditText;

    @BindView(R.id.occupation)
    EditText occupationEditText;

    @BindView(R.id.medical_allergies)
    EditText medicalAllergiesEditText;

    @BindView(R.id.hmo)
    EditText hmoEditText;

    @BindView(R.id.ppo)
    EditText ppoEditText;

    /* INSURANCE */
    @BindView(R.id.insurance_name)
    EditText insuranceNameEditText;

    @BindView(R.id.insurance_mailing_address)
    EditText insuranceMailingAddressEditText;

    @BindView(R.id.insurance_phone)
    EditText insurancePhoneEditText;

    @BindView(R.id.policy_id)
    EditText policyIDEditText;

    @BindView(R.id.insurance_group_id)
    EditText insuranceGroupIDEditText;

    /**
     * Copay and deductible are the only numeric fields; their text is parsed by amountIn both on
     * save and in the change check.
     */
    @BindView(R.id.insurance_copay)
    EditText insuranceCopayEditText;

    @BindView(R.id.insurance_deductible)
    EditText insuranceDeductibleEditText;

    /* HEALTHCARE */
    @BindView(R.id.referral_yes_no)
    RadioGroup referralYesNoRadioGroup;

    /**
     * Visible only while referral "Yes" is checked: populateFields sets it from the record, and
     * the radio listener toggles it after that.
     */
    @BindView(R.id.referral_details_layout)
    LinearLayout referralDetailsLayout;

    @BindView(R.id.referring_physician)
    EditText referringPhysicianEditText;

    @BindView(R.id.referring_physician_address)
    EditText referringPhysicianAddressEditText;

    @BindView(R.id.referring_physician_phone)
    EditText referringPhysicianPhoneEditText;

    @BindView(R.id.primary_physician)
    EditText primaryPhysicianEditText;

    @BindView(R.id.chemist_name)
    EditText chemistNameEditText;

    @BindView(R.id.chemist_address)
    EditText chemistAddressEditText;

    @BindView(R.id.chemist_phone)
    EditText chemistPhoneEditText;

    /**
     * Stored as the item text, like marital status; in checkUnsavedChanges item 0 also stands for
     * "nothing chosen" on a record that has no blood group.
     */
    @BindView(R.id.blood_group_spinner)
    Spinner bloodGroupSpinner;

    /**
     * Date Picker dialog to pick the date
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Object of {@link SimpleDateFormat} to format/parse the dates.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Object of {@link Calendar} to keep track of the selected date of birth
     */
    private Calendar calendar;

    /**
     * Personal Details of the user.
     */
    private PersonalDetails personalDetails;

    /**
     * The amount in an insurance field: 0 when it is empty, else its text as a float, or
     * NumberFormatException when that text is no number.
     */
    private static float amountIn(EditText field) {
        // For example, "12.5" gives 12.5f, "" gives 0.0f without parsing, and "abc" throws.
        // Float.valueOf ignores surrounding whitespace, so " 7 " gives 7.0f, but text made only of
        // spaces is non-empty and throws.
        return field.length() > 0 ? Float.valueOf(field.getText().toString()) : 0.0F;
    }

    /**
     * Save details in the user profile database.
     */
    private void saveDetails() {
        // An amount that is no number refuses the save before any field is copied, and the screen
        // stays open.
        float copay;
        float deductible;
        try {
            copay = amountIn(insuranceCopayEditText);
            deductible = amountIn(insuranceDeductibleEditText);
        } catch (NumberFormatException e) {
            // The same message appears whichever of the two amounts failed, and the dialog or menu
            // that called this has no other signal that nothing was saved.
            ActivityUtils.showToast(this, "Please enter a valid amount");
            return;
        }

        personalDetails.setFirstName(firstNameEditText.getText().toString());
        personalDetails.setMiddleName(middleNameEditText.getText().toString());
        personalDetails.setLastName(lastNameEditText.getText().toString());

        // With no radio button checked, the id is -1 and no case matches, so the stored gender
        // keeps its previous value; the referral switch below behaves the same way.
        switch (genderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.gender_male:
                personalDetails.setGender("Male");
                break;

            case R.id.gender_female:
                personalDetails.setGender("Female");
                break;

            case R.id.gender_other:
                personalDetails.setGender("Other");
                break;
        }

        // The display text is what gets stored, so renaming spinner entries would leave older
        // records with a value that no longer matches any item.
        personalDetails.setMaritalStatus(maritalStatusSpinner.getSelectedItem().toString());

        // The picker listener sets only year, month and day, so this saves the time of day that
        // calendar already held, from Calendar.getInstance or from the stored date.
        personalDetails.setDateOfBirth(calendar.getTime());

        personalDetails.setAddress(addressEditText.getText().toString());
        personalDetails.setCity(cityEditText.getText().toString());
        personalDetails.setState(stateEditText.getText().toString());
        personalDetails.setZipCode(zipCodeEditText.getText().toString());
        personalDetails.setHomePhone(homePhoneEditText.getText().toString());
        personalDetails.setWorkPhone(workPhoneEditText.getText().toString());
        personalDetails.setCellPhone(cellPhoneEditText.getText().toString());
        personalDetails.setEmailAddress(emailEditText.getText().toString());
        personalDetails.setSocialSecurityNumber(socialSecurityEditText.getText().toString());
        personalDetails.setDriverLicense(driverLicenseEditText.getText().toString());
        personalDetails.setEmployer(employerEditText.getText().toString());
        personalDetails.setOccupation(occupationEditText.getText().toString());
        personalDetails.setAllergies(medicalAllergiesEditText.getText().toString());

        personalDetails.setInsuranceName(insuranceNameEditText.getText().toString());
        personalDetails.setHMO(hmoEditText.getText().toString());
        personalDetails.setPPO(ppoEditText.getText().toString());
        personalDetails.setMailingAddress(insuranceMailingAddressEditText.getText().toString());
        personalDetails.setInsurancePhone(insurancePhoneEditText.getText().toString());
        personalDetails.setInsurancePolicyNumber(policyIDEditText.getText().toString());
        personalDetails.setInsuranceGroupNumber(insuranceGroupIDEditText.getText().toString());
        // These are the values parsed and checked at the top, not a second read of the fields.
        personalDetails.setCopay(copay);
        personalDetails.setDeductible(deductible);

        switch (referralYesNoRadioGroup.getCheckedRadioButtonId()) {
            case R.id.referral_yes:
                personalDetails.setIsReferralRequired(true);
                break;

            case R.id.referral_no:
                personalDetails.setIsReferralRequired(false);
                break;
        }

        // The referring physician fields are saved even when referral is "No"; they are hidden,
        // not cleared.
        personalDetails.setReferringPhysicianName(referringPhysicianEditText.getText().toString());
        personalDetails.setGetReferringPhysicianAddress(referringPhysicianAddressEditText.getText().toString());
        personalDetails.setGetReferringPhysicianPhone(referringPhysicianPhoneEditText.getText().toString());
        personalDetails.setPrimaryCarePhysician(primaryPhysicianEditText.getText().toString());
        personalDetails.setChemistName(chemistNameEditText.getText().toString());
        personalDetails.setChemistAddress(chemistAddressEditText.getText().toString());
        personalDetails.setChemistPhone(chemistPhoneEditText.getText().toString());
        personalDetails.setBloodGroup(bloodGroupSpinner.getSelectedItem().toString());

        // Because this method ends in finish, a successful save from either the menu or the save
        // prompt also closes the screen.
        ActivityUtils.showProgress(this);
        personalDetails.save();
        ActivityUtils.showToast(this, "Saved");
        finish();
    }

    /**
     * Populate personal details of user onto the screen.
     */
    private void populateFields() {
        /* Personal Details */
        firstNameEditText.setText(personalDetails.getFirstName());
        middleNameEditText.setText(personalDetails.getMiddleName());
        lastNameEditText.setText(personalDetails.getLastName());

        // The stored string must match exactly; any other value, such as an empty string on a
        // record that never had a gender, leaves the radio group as the layout set it.
        switch (personalDetails.getGender()) {
            case "Male":
                genderRadioGroup.check(R.id.gender_male);
                break;

            case "Female":
                genderRadioGroup.check(R.id.gender_female);
                break;

            case "Other":
                genderRadioGroup.check(R.id.gender_other);
                break;
        }


        // The visibility is set here as well as in the listener because setupListeners attaches
        // that listener only after this method runs, so check() here does not trigger it.
        if (personalDetails.isReferralRequired()) {
            referralYesNoRadioGroup.check(R.id.referral_yes);
            referralDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            referralYesNoRadioGroup.check(R.id.referral_no);
            referralDetailsLayout.setVisibility(View.GONE);
        }

        // getSpinnerIndex turns the stored item text back into a spinner position.
        maritalStatusSpinner.setSelection(ActivityUtils.getSpinnerIndex(maritalStatusSpinner, personalDetails.getMaritalStatus()));

        // The label and calendar both take the stored date, so the picker opens on it and an
        // untouched save writes the same instant back.
        dobStringTextView.setText(dateFormat.format(personalDetails.getDateOfBirth()));
        calendar.setTime(personalDetails.getDateOfBirth());

        addressEditText.setText(personalDetails.getAddress());
        cityEditText.setText(personalDetails.getCity());
        stateEditText.setText(personalDetails.getState());
        zipCodeEditText.setText(personalDetails.getZipCode());
        homePhoneEditText.setText(personalDetails.getHomePhone());
        workPhoneEditText.setText(personalDetails.getWorkPhone());
        cellPhoneEditText.setText(personalDetails.getCellPhone());
        emailEditText.setText(personalDetails.getEmailAddress());
        socialSecurityEditText.setText(personalDetails.getSocialSecurityNumber());
        driverLicenseEditText.setText(personalDetails.getDriverLicense());
        employerEditText.setText(personalDetails.getEmployer());
        occupationEditText.setText(personalDetails.getOccupation());
        medicalAllergiesEditText.setText(personalDetails.getAllergies());

        /* Insurance Details */
        insuranceNameEditText.setText(personalDetails.getInsuranceName());
        hmoEditText.setText(personalDetails.getHMO());
        ppoEditText.setText(personalDetails.getPPO());
        insuranceMailingAddressEditText.setText(personalDetails.getMailingAddress());
        insurancePhoneEditText.setText(personalDetails.getInsurancePhone());
        policyIDEditText.setText(personalDetails.getInsurancePolicyNumber());
        insuranceGroupIDEditText.setText(personalDetails.getInsuranceGroupNumber());
        // String.valueOf on a float always shows a decimal part, for example 25 shows as "25.0"
        // and 0 as "0.0". That is why the change check parses the amount instead of comparing
        // text.
        insuranceCopayEditText.setText(String.valueOf(personalDetails.getCopay()));
        insuranceDeductibleEditText.setText(String.valueOf(personalDetails.getDeductible()));

        /* Healthcare Insurance Details */
        referringPhysicianEditText.setText(personalDetails.getReferringPhysicianName());
        referringPhysicianAddressEditText.setText(personalDetails.getGetReferringPhysicianAddress());
        referringPhysicianPhoneEditText.setText(personalDetails.getGetReferringPhysicianPhone());
        primaryPhysicianEditText.setText(personalDetails.getPrimaryCarePhysician());
        chemistNameEditText.setText(personalDetails.getChemistName());
        chemistAddressEditText.setText(personalDetails.getChemistAddress());
        chemistPhoneEditText.setText(personalDetails.getChemistPhone());
        bloodGroupSpinner.setSelection(ActivityUtils.getSpinnerIndex(bloodGroupSpinner, personalDetails.getBloodGroup()));

    }

    /**
     * Setup listeners on various widgets which require it.
     */
    private void setupListeners() {
        // Calendar and DatePickerDialog both count months from zero (January is 0), so values pass
        // between them unchanged. The starting date is read from calendar once, here, so it must
        // already hold the loaded date.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) leaves the hour, minute, second and millisecond as they
                // were, which checkUnsavedChanges relies on when it compares exact instants.
                calendar.set(year, month, dayOfMonth);
                dobStringTextView.setText(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // No date of birth later than today can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // Only visibility changes here; saveDetails and checkUnsavedChanges read the checked
        // choice again themselves.
        referralYesNoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.referral_yes:
                        referralDetailsLayout.setVisibility(View.VISIBLE);
                        break;

                    case R.id.referral_no:
                        referralDetailsLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Load personal details of the user from the user profile database
     */
    private void loadDetails() {
        // Only the first record returned is edited; any further records are never read or changed
        // by this screen.
        List<PersonalDetails> personalDetailsList = new ArrayList<>(PersonalDetails.listAll(PersonalDetails.class));
        if (!personalDetailsList.isEmpty()) {
            personalDetails = personalDetailsList.get(0);
            populateFields();
        } else {
            // The new object is not stored until saveDetails calls save(), so backing out through
            // "No" stores nothing.
            personalDetails = new PersonalDetails();
            setDefaultValues();
        }
    }

    /**
     * Set default values on the drop down menus and the date of birth label
     */
    private void setDefaultValues() {
        // Item 0 of each spinner is what checkUnsavedChanges treats as unchanged when the record
        // has no value.
        maritalStatusSpinner.setSelection(0);
        bloodGroupSpinner.setSelection(0);

        // The label shows today, which matches calendar, since onCreate set it to the current time
        // before loadDetails ran.
        dobStringTextView.setText(dateFormat.format(new Date()));
    }

    /**
     * Show the alert dialog asking user for confirmation to save changes before exiting
     */
    private void showSaveChangesDialog() {
        // Opened only from checkUnsavedChanges, which returns right after, so each back press
        // shows at most one prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save changes");
        builder.setMessage("Do you want to save changes?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // saveDetails finishes only when both amounts parse; otherwise its toast
                        // shows and the screen stays open with the edits intact.
                        saveDetails();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Discards every edit: personalDetails stays as loaded and nothing is
                        // saved before the screen closes.
                        dialog.cancel();
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Check if there are unsaved changes in the screen; ask to save them if so, otherwise close the screen
     */
    private void checkUnsavedChanges() {
        // Personal Info
        if (!firstNameEditText.getText().toString().equals(personalDetails.getFirstName())) {
            // Each check stops at the first difference it finds, so one changed field is enough to
            // prompt. Text is compared exactly, so added spaces count as a change.
            showSaveChangesDialog();
            return;
        }

        if (!middleNameEditText.getText().toString().equals(personalDetails.getMiddleName())) {
            showSaveChangesDialog();
            return;
        }

        if (!lastNameEditText.getText().toString().equals(personalDetails.getLastName())) {
            showSaveChangesDialog();
            return;
        }

        if (!addressEditText.getText().toString().equals(personalDetails.getAddress())) {
            showSaveChangesDialog();
            return;
        }

        if (!cityEditText.getText().toString().equals(personalDetails.getCity())) {
            showSaveChangesDialog();
            return;
        }

        if (!stateEditText.getText().toString().equals(personalDetails.getState())) {
            showSaveChangesDialog();
            return;
        }

        if (!zipCodeEditText.getText().toString().equals(personalDetails.getZipCode())) {
            showSaveChangesDialog();
            return;
        }

        if (!homePhoneEditText.getText().toString().equals(personalDetails.getHomePhone())) {
            showSaveChangesDialog();
            return;
        }

        if (!workPhoneEditText.getText().toString().equals(personalDetails.getWorkPhone())) {
            showSaveChangesDialog();
            return;
        }

        if (!cellPhoneEditText.getText().toString().equals(personalDetails.getCellPhone())) {
            showSaveChangesDialog();
            return;
        }

        if (!emailEditText.getText().toString().equals(personalDetails.getEmailAddress())) {
            showSaveChangesDialog();
            return;
        }

        if (!socialSecurityEditText.getText().toString().equals(personalDetails.getSocialSecurityNumber())) {
            showSaveChangesDialog();
            return;
        }

        if (!driverLicenseEditText.getText().toString().equals(personalDetails.getDriverLicense())) {
            showSaveChangesDialog();
            return;
        }

        if (!employerEditText.getText().toString().equals(personalDetails.getEmployer())) {
            showSaveChangesDialog();
            return;
        }

        if (!occupationEditText.getText().toString().equals(personalDetails.getOccupation())) {
            showSaveChangesDialog();
            return;
        }

        if (!medicalAllergiesEditText.getText().toString().equals(personalDetails.getAllergies())) {
            showSaveChangesDialog();
            return;
        }

        // Insurance Info

        if (!insuranceNameEditText.getText().toString().equals(personalDetails.getInsuranceName())) {
            showSaveChangesDialog();
            return;
        }

        if (!hmoEditText.getText().toString().equals(personalDetails.getHMO())) {
            showSaveChangesDialog();
            return;
        }

        if (!ppoEditText.getText().toString().equals(personalDetails.getPPO())) {
            showSaveChangesDialog();
            return;
        }

        if (!insuranceMailingAddressEditText.getText().toString().equals(personalDetails.getMailingAddress())) {
            showSaveChangesDialog();
            return;
        }

        if (!insurancePhoneEditText.getText().toString().equals(personalDetails.getInsurancePhone())) {
            showSaveChangesDialog();
            return;
        }

        if (!policyIDEditText.getText().toString().equals(personalDetails.getInsurancePolicyNumber())) {
            showSaveChangesDialog();
            return;
        }

        if (!insuranceGroupIDEditText.getText().toString().equals(personalDetails.getInsuranceGroupNumber())) {
            showSaveChangesDialog();
            return;
        }

        // Parsed the same way as in saveDetails so both sides compare as floats: empty is 0, and
        // non-numeric text, which no stored amount can equal, counts as changed. Comparison is
        // exact, so "25" and "25.0" both equal 25.0 and do not count as changed.
        float copay;
        try {
            copay = amountIn(insuranceCopayEditText);
        } catch (NumberFormatException e) {
            showSaveChangesDialog();
            return;
        }

        if (personalDetails.getCopay() != copay) {
            showSaveChangesDialog();
            return;
        }

        float deductible;
        try {
            deductible = amountIn(insuranceDeductibleEditText);
        } catch (NumberFormatException e) {
            showSaveChangesDialog();
            return;
        }

        if (personalDetails.getDeductible() != deductible) {
            showSaveChangesDialog();
            return;
        }


        // Health Care Insurance Info
        if (!primaryPhysicianEditText.getText().toString().equals(personalDetails.getPrimaryCarePhysician())) {
            showSaveChangesDialog();
            return;
        }

        if (!chemistNameEditText.getText().toString().equals(personalDetails.getChemistName())) {
            showSaveChangesDialog();
            return;
        }

        if (!chemistAddressEditText.getText().toString().equals(personalDetails.getChemistAddress())) {
            showSaveChangesDialog();
            return;
        }

        if (!chemistPhoneEditText.getText().toString().equals(personalDetails.getChemistPhone())) {
            showSaveChangesDialog();
            return;
        }

        // A blood group still on the first spinner item does not count as a change while the
        // record has no blood group yet.
        if (!bloodGroupSpinner.getSelectedItem().toString().equals(personalDetails.getBloodGroup())
                && !(bloodGroupSpinner.getSelectedItem().toString().equals(bloodGroupSpinner.getItemAtPosition(0))
                && personalDetails.getBloodGroup().isEmpty())) {
            showSaveChangesDialog();
            return;
        }

        // Starts empty, so a group with nothing checked compares as "" against the stored gender.
        String gender = "";
        switch (genderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.gender_male:
                gender = "Male";
                break;

            case R.id.gender_female:
                gender = "Female";
                break;

            case R.id.gender_other:
                gender = "Other";
                break;
        }

        // "Male", the layout's default, does not count as a change while the record has no gender.
        if (!gender.equals(personalDetails.getGender())
                && !(gender.equals("Male") && personalDetails.getGender().isEmpty())) {
            showSaveChangesDialog();
            return;
        }

        // As with blood group, a marital status still on the first spinner item does not count as
        // a change while the record has none.
        if (!maritalStatusSpinner.getSelectedItem().toString().equals(personalDetails.getMaritalStatus()) &&
                !(maritalStatusSpinner.getSelectedItem().toString().equals(maritalStatusSpinner.getItemAtPosition(0))
                && personalDetails.getMaritalStatus().isEmpty())) {
            showSaveChangesDialog();
            return;
        }

        // Both tests must pass: the exact instant differs from the stored one, and
        // ActivityUtils.compareDates, given calendar's date and now, returns nonzero. A loaded
        // date matches only when populateFields copied it and nothing was picked.
        if (!calendar.getTime().equals(personalDetails.getDateOfBirth()) && ActivityUtils.compareDates(calendar.getTime(), new Date()) != 0) {
            showSaveChangesDialog();
            return;
        }

        // Referral counts as required unless "No" is checked
        boolean isReferralRequired = true;
        if (referralYesNoRadioGroup.getCheckedRadioButtonId() == R.id.referral_no) {
            isReferralRequired = false;
        }

        // Compared before the referring fields, so switching between Yes and No prompts even when
        // those fields are untouched.
        if (personalDetails.isReferralRequired() != isReferralRequired) {
            showSaveChangesDialog();
            return;
        }

        // With referral "No", edits to the hidden referring fields are not counted, even though
        // saveDetails would still save them.
        if (isReferralRequired) {
            if (!referringPhysicianEditText.getText().toString().equals(personalDetails.getReferringPhysicianName())) {
                showSaveChangesDialog();
                return;
            }

            if (!referringPhysicianAddressEditText.getText().toString().equals(personalDetails.getGetReferringPhysicianAddress())) {
                showSaveChangesDialog();
                return;
            }

            if (!referringPhysicianPhoneEditText.getText().toString().equals(personalDetails.getGetReferringPhysicianPhone())) {
                showSaveChangesDialog();
                return;
            }
        }

        // Reached only when every check found no difference, so the screen closes without a
        // prompt.
        finish();
    }

    /**
     * When DOB picker button is clicked, show the date picker displaying calendar to select the date.
     */
    @OnClick(R.id.dob_picker)
    public void dobPickerClick() {
        // The one dialog built in setupListeners is reused, so it reopens on the date that was
        // last picked.
        datePickerDialog.show();
    }

    /**
     * When back button is pressed, check for unsaved changes before leaving.
     */
    @Override
    public void onBackPressed() {
        // super is not called; the screen closes only through checkUnsavedChanges or the save
        // prompt.
        checkUnsavedChanges();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because bind looks up the views in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);

        ButterKnife.bind(this);

        /* Set up the toolbar */
        setSupportActionBar(toolbar);
        // When there is no support action bar, the call throws; the exception is reported to
        // Crashlytics and the screen carries on without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Both are created before loadDetails, which uses dateFormat for the label and reads or
        // sets calendar.
        calendar = Calendar.getInstance();
        // Dates show as a two-digit day, an English three-letter month abbreviation and a
        // four-digit year, joined by hyphens, whatever the device language is.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // loadDetails has to run before setupListeners. The date picker's starting date is read
        // from calendar, so it reflects the stored date of birth, or now for a new record. The
        // radio group listener is also attached only after populateFields has already set the
        // referral layout's visibility.
        loadDetails();
        // From here on, calendar is changed only by the picker listener, and the referral layout
        // is changed only by the radio listener.
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_personal_details, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                // Saving from the menu skips the change check and writes every field straight
                // away.
                saveDetails();
                return true;

            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it gets the same unsaved-changes
                // check instead of the default up navigation.
                onBackPressed();
                return true;
        }

        // Any other item falls back to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}

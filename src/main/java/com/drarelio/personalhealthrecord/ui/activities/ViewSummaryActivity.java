/*
 * Shows a read-only summary of the stored health record and lets the user email it or export it as
 * a PDF. onCreate binds the views, then loadSummary reads the first PersonalDetails row, the
 * medications whose still_consuming column is 1 and all vaccinations ordered by created_at, and
 * fills the screen, hiding each optional row whose value is empty. The options menu leads to
 * sendSummaryEmail, which reads the same records again and builds a plain-text body using matching
 * hide-if-empty rules. It also leads to exportPdf, which draws the laid-out section views as
 * bitmaps onto A4 pages and opens the file in a viewer. The shared dateFormat must exist before
 * any of these run.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.models.db.Medication;
import com.drarelio.personalhealthrecord.models.db.PersonalDetails;
import com.drarelio.personalhealthrecord.models.db.Vaccination;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;
import com.drarelio.personalhealthrecord.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Everything shown comes from database reads started in onCreate, so the screen is filled once,
 * when the activity is created.
 */
public class ViewSummaryActivity extends BaseActivity {
    private static final String TAG = "ViewSummaryActivity";

    @BindView(R.id.address)
    TextView addressTextView;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.blood_group)
    TextView bloodGroupTextView;
    @BindView(R.id.blood_group_text)
    TextView bloodGroupText;
    @BindView(R.id.cell_phone)
    TextView cellPhoneTextView;
    @BindView(R.id.cell_phone_text)
    TextView cellPhoneText;
    @BindView(R.id.chemist_address)
    TextView chemistAddressTextView;
    @BindView(R.id.chemist_address_text)
    TextView chemistAddressText;
    @BindView(R.id.chemist_name)
    TextView chemistNameTextView;
    @BindView(R.id.chemist_name_text)
    TextView chemistNameText;
    @BindView(R.id.chemist_phone)
    TextView chemistPhoneTextView;
    @BindView(R.id.chemist_phone_text)
    TextView chemistPhoneText;
    @BindView(R.id.city)
    TextView cityTextView;
    @BindView(R.id.city_text)
    TextView cityText;
    @BindView(R.id.dob_string)
    TextView dobStringTextView;
    @BindView(R.id.driver_license)
    TextView driverLicenseTextView;
    @BindView(R.id.driver_license_text)
    TextView driverLicenseText;
    @BindView(R.id.email)
    TextView emailTextView;
    @BindView(R.id.email_text)
    TextView emailText;
    @BindView(R.id.employer)
    TextView employerTextView;
    @BindView(R.id.employer_text)
    TextView employerText;
    @BindView(R.id.full_name)
    TextView fullNameTextView;
    @BindView(R.id.gender)
    TextView genderTextView;
    @BindView(R.id.hmo)
    TextView hmoTextView;
    @BindView(R.id.hmo_text)
    TextView hmoText;
    @BindView(R.id.home_phone)
    TextView homePhoneTextView;
    @BindView(R.id.home_phone_text)
    TextView homePhoneText;
    @BindView(R.id.insurance_copay)
    TextView insuranceCopayTextView;
    @BindView(R.id.insurance_copay_text)
    TextView insuranceCopayText;
    @BindView(R.id.insurance_deductible)
    TextView insuranceDeductibleTextView;
    @BindView(R.id.insurance_deductible_text)
    TextView insuranceDeductibleText;
    @BindView(R.id.insurance_group_id)
    TextView insuranceGroupIDTextView;
    @BindView(R.id.insurance_group_id_text)
    TextView insuranceGroupIDText;
    @BindView(R.id.insurance_mailing_address)
    TextView insuranceMailingAddressTextView;
    @BindView(R.id.insurance_mailing_address_text)
    TextView insuranceMailingAddressText;
    @BindView(R.id.insurance_name)
    TextView insuranceNameTextView;
    @BindView(R.id.insurance_name_text)
    TextView insuranceNameText;
    @BindView(R.id.insurance_phone)
    TextView insurancePhoneTextView;
    @BindView(R.id.insurance_phone_text)
    TextView insurancePhoneText;
    @BindView(R.id.marital_status)
    TextView maritalStatusTextView;
    @BindView(R.id.medical_allergies)
    TextView medicalAllergiesTextView;
    @BindView(R.id.medical_allergies_text)
    TextView medicalAllergiesText;
    @BindView(R.id.occupation)
    TextView occupationTextView;
    @BindView(R.id.occupation_text)
    TextView occupationText;
    @BindView(R.id.policy_id)
    TextView policyIDTextView;
    @BindView(R.id.policy_id_text)
    TextView policyIDText;
    @BindView(R.id.ppo)
    TextView ppoTextView;
    @BindView(R.id.ppo_text)
    TextView ppoText;
    @BindView(R.id.primary_physician)
    TextView primaryPhysicianTextView;
    @BindView(R.id.primary_physician_text)
    TextView primaryPhysicianText;
    @BindView(R.id.referral_required)
    TextView referralRequiredTextView;
    @BindView(R.id.referral_required_text)
    TextView referralRequiredText;
    @BindView(R.id.referring_physician)
    TextView referringPhysicianTextView;
    @BindView(R.id.referring_physician_address)
    TextView referringPhysicianAddressTextView;
    @BindView(R.id.referring_physician_address_text)
    TextView referringPhysicianAddressText;
    @BindView(R.id.referring_physician_phone)
    TextView referringPhysicianPhoneTextView;
    @BindView(R.id.referring_physician_phone_text)
    TextView referringPhysicianPhoneText;
    @BindView(R.id.referring_physician_text)
    TextView referringPhysicianText;
    @BindView(R.id.social_security)
    TextView socialSecurityTextView;
    @BindView(R.id.social_security_text)
    TextView socialSecurityText;
    @BindView(R.id.state)
    TextView stateTextView;
    @BindView(R.id.state_text)
    TextView stateText;
    /**
     * Bound fields cannot be private because ButterKnife assigns them directly.
     * setSupportActionBar in onCreate makes this toolbar the action bar that holds the options
     * menu.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.work_phone)
    TextView workPhoneTextView;
    @BindView(R.id.work_phone_text)
    TextView workPhoneText;
    @BindView(R.id.zip_code)
    TextView zipCodeTextView;
    @BindView(R.id.zip_code_text)
    TextView zipCodeText;
    /**
     * These section containers are what exportPdf turns into PDF pages, one page each, using their
     * laid-out size to decide whether a page is added.
     */
    @BindView(R.id.personal_details_layout)
    RelativeLayout personalDetailsLayout;
    @BindView(R.id.insurance_details_layout)
    RelativeLayout insuranceDetailsLayout;
    /**
     * Holds one TextView per active medication; showMedications clears it and fills it again.
     */
    @BindView(R.id.medications)
    LinearLayout medicationsLinearLayout;
    @BindView(R.id.medication_details_layout)
    LinearLayout medicationDetailsLayout;
    /**
     * Holds one TextView per vaccination, added by showVaccinations.
     */
    @BindView(R.id.vaccinations)
    LinearLayout vaccinationsLinearLayout;
    @BindView(R.id.vaccination_details_layout)
    LinearLayout vaccinationDetailsLayout;

    @BindView(R.id.referral_details_layout)
    RelativeLayout referralDetailsLayout;
    /**
     * Shared by showPersonalDetails and sendSummaryEmail for the birth date. It is created in
     * onCreate before loadSummary, so it is never read while still null.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Order matters here. The layout must be set before ButterKnife.bind can find the views, and
     * bind must run before setSupportActionBar because toolbar is a bound field. dateFormat must
     * be assigned before loadSummary, because showPersonalDetails formats the birth date with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_summary);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null. Any exception from enabling the up arrow is
        // reported to Crashlytics instead of stopping the activity from starting.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // The pattern gives a two-digit day, an abbreviated month name and a four-digit year
        // joined by hyphens. Locale.US keeps the month abbreviation in English whatever the device
        // language.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        loadSummary();
    }
    /**
     * Each loader reads its own table and fills its own section independently. A section with no
     * rows keeps whatever the layout declares.
     */
    private void loadSummary() {
        loadPersonalDetails();
        loadMedications();
        loadVaccinations();
    }

    /**
     * Fills the personal, insurance, referral, physician and chemist rows from one record. Most
     * optional string fields follow one pattern: both views of the pair are set GONE when the
     * value is empty; otherwise both are set VISIBLE and the value is written to the ...TextView.
     * Every getter checked with isEmpty must return non-null, since isEmpty on null throws
     * NullPointerException.
     */
    private void showPersonalDetails(PersonalDetails personalDetails) {
        // Joins first, middle and last name with single spaces, so an empty middle name leaves two
        // spaces between the first and last name.
        fullNameTextView.setText(String.format("%s %s %s", personalDetails.getFirstName(), personalDetails.getMiddleName(), personalDetails.getLastName()));
        genderTextView.setText(personalDetails.getGender());
        maritalStatusTextView.setText(personalDetails.getMaritalStatus());
        stateTextView.setText(personalDetails.getState());
        // Formats the stored birth date with the shared day-month-year pattern.
        dobStringTextView.setText(dateFormat.format(personalDetails.getDateOfBirth()));

        // Setting VISIBLE explicitly in the else branch, instead of relying on the layout default,
        // keeps each row correct whatever visibility it had before this call.
        if (personalDetails.getAddress().isEmpty()) {
            addressText.setVisibility(View.GONE);
            addressTextView.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(personalDetails.getAddress());
        }

        if (personalDetails.getCity().isEmpty()) {
            cityText.setVisibility(View.GONE);
            cityTextView.setVisibility(View.GONE);
        } else {
            cityText.setVisibility(View.VISIBLE);
            cityTextView.setVisibility(View.VISIBLE);
            cityTextView.setText(personalDetails.getCity());
        }

        if (personalDetails.getZipCode().isEmpty()) {
            zipCodeText.setVisibility(View.GONE);
            zipCodeTextView.setVisibility(View.GONE);
        } else {
            zipCodeText.setVisibility(View.VISIBLE);
            zipCodeTextView.setVisibility(View.VISIBLE);
            zipCodeTextView.setText(personalDetails.getZipCode());
        }

        if (personalDetails.getHomePhone().isEmpty()) {
            homePhoneText.setVisibility(View.GONE);
            homePhoneTextView.setVisibility(View.GONE);
        } else {
            homePhoneText.setVisibility(View.VISIBLE);
            homePhoneTextView.setVisibility(View.VISIBLE);
            homePhoneTextView.setText(personalDetails.getHomePhone());
        }

        if (personalDetails.getWorkPhone().isEmpty()) {
            workPhoneText.setVisibility(View.GONE);
            workPhoneTextView.setVisibility(View.GONE);
        } else {
            workPhoneText.setVisibility(View.VISIBLE);
            workPhoneTextView.setVisibility(View.VISIBLE);
            workPhoneTextView.setText(personalDetails.getWorkPhone());
        }

        if (personalDetails.getCellPhone().isEmpty()) {
            cellPhoneText.setVisibility(View.GONE);
            cellPhoneTextView.setVisibility(View.GONE);
        } else {
            cellPhoneText.setVisibility(View.VISIBLE);
            cellPhoneTextView.setVisibility(View.VISIBLE);
            cellPhoneTextView.setText(personalDetails.getCellPhone());
        }

        if (personalDetails.getEmailAddress().isEmpty()) {
            emailText.setVisibility(View.GONE);
            emailTextView.setVisibility(View.GONE);
        } else {
            emailText.setVisibility(View.VISIBLE);
            emailTextView.setVisibility(View.VISIBLE);
            emailTextView.setText(personalDetails.getEmailAddress());
        }

        if (personalDetails.getSocialSecurityNumber().isEmpty()) {
            socialSecurityText.setVisibility(View.GONE);
            socialSecurityTextView.setVisibility(View.GONE);
        } else {
            socialSecurityText.setVisibility(View.VISIBLE);
            socialSecurityTextView.setVisibility(View.VISIBLE);
            socialSecurityTextView.setText(personalDetails.getSocialSecurityNumber());
        }

        if (personalDetails.getDriverLicense().isEmpty()) {
            driverLicenseText.setVisibility(View.GONE);
            driverLicenseTextView.setVisibility(View.GONE);
        } else {
            driverLicenseText.setVisibility(View.VISIBLE);
            driverLicenseTextView.setVisibility(View.VISIBLE);
            driverLicenseTextView.setText(personalDetails.getDriverLicense());
        }

        if (personalDetails.getEmployer().isEmpty()) {
            employerText.setVisibility(View.GONE);
            employerTextView.setVisibility(View.GONE);
        } else {
            employerText.setVisibility(View.VISIBLE);
            employerTextView.setVisibility(View.VISIBLE);
            employerTextView.setText(personalDetails.getEmployer());
        }

        if (personalDetails.getOccupation().isEmpty()) {
            occupationText.setVisibility(View.GONE);
            occupationTextView.setVisibility(View.GONE);
        } else {
            occupationText.setVisibility(View.VISIBLE);
            occupationTextView.setVisibility(View.VISIBLE);
            occupationTextView.setText(personalDetails.getOccupation());
        }

        if (personalDetails.getAllergies().isEmpty()) {
            medicalAllergiesText.setVisibility(View.GONE);
            medicalAllergiesTextView.setVisibility(View.GONE);
        } else {
            medicalAllergiesText.setVisibility(View.VISIBLE);
            medicalAllergiesTextView.setVisibility(View.VISIBLE);
            medicalAllergiesTextView.setText(personalDetails.getAllergies());
        }

        // Insurance rows follow the same hide-if-empty rule as the personal rows above.
        if (personalDetails.getInsuranceName().isEmpty()) {
            insuranceNameText.setVisibility(View.GONE);
            insuranceNameTextView.setVisibility(View.GONE);
        } else {
            insuranceNameText.setVisibility(View.VISIBLE);
            insuranceNameTextView.setVisibility(View.VISIBLE);
            insuranceNameTextView.setText(personalDetails.getInsuranceName());
        }

        if (personalDetails.getHMO().isEmpty()) {
            hmoText.setVisibility(View.GONE);
            hmoTextView.setVisibility(View.GONE);
        } else {
            hmoText.setVisibility(View.VISIBLE);
            hmoTextView.setVisibility(View.VISIBLE);
            hmoTextView.setText(personalDetails.getHMO());
        }

        if (personalDetails.getPPO().isEmpty()) {
            ppoText.setVisibility(View.GONE);
            ppoTextView.setVisibility(View.GONE);
        } else {
            ppoText.setVisibility(View.VISIBLE);
            ppoTextView.setVisibility(View.VISIBLE);
            ppoTextView.setText(personalDetails.getPPO());
        }

        if (personalDetails.getMailingAddress().isEmpty()) {
            insuranceMailingAddressText.setVisibility(View.GONE);
            insuranceMailingAddressTextView.setVisibility(View.GONE);
        } else {
            insuranceMailingAddressText.setVisibility(View.VISIBLE);
            insuranceMailingAddressTextView.setVisibility(View.VISIBLE);
            insuranceMailingAddressTextView.setText(personalDetails.getMailingAddress());
        }

        if (personalDetails.getInsurancePhone().isEmpty()) {
            insurancePhoneText.setVisibility(View.GONE);
            insurancePhoneTextView.setVisibility(View.GONE);
        } else {
            insurancePhoneText.setVisibility(View.VISIBLE);
            insurancePhoneTextView.setVisibility(View.VISIBLE);
            insurancePhoneTextView.setText(personalDetails.getInsurancePhone());
        }

        if (personalDetails.getInsurancePolicyNumber().isEmpty()) {
            policyIDText.setVisibility(View.GONE);
            policyIDTextView.setVisibility(View.GONE);
        } else {
            policyIDText.setVisibility(View.VISIBLE);
            policyIDTextView.setVisibility(View.VISIBLE);
            policyIDTextView.setText(personalDetails.getInsurancePolicyNumber());
        }

        if (personalDetails.getInsuranceGroupNumber().isEmpty()) {
            insuranceGroupIDText.setVisibility(View.GONE);
            insuranceGroupIDTextView.setVisibility(View.GONE);
        } else {
            insuranceGroupIDText.setVisibility(View.VISIBLE);
            insuranceGroupIDTextView.setVisibility(View.VISIBLE);
            insuranceGroupIDTextView.setText(personalDetails.getInsuranceGroupNumber());
        }

        if (String.valueOf(personalDetails.getCopay()).isEmpty()) {
            insuranceCopayText.setVisibility(View.GONE);
            insuranceCopayTextView.setVisibility(View.GONE);
        } else {
            insuranceCopayText.setVisibility(View.VISIBLE);
            insuranceCopayTextView.setVisibility(View.VISIBLE);
            insuranceCopayTextView.setText(String.valueOf(personalDetails.getCopay()));
        }

        if (String.valueOf(personalDetails.getDeductible()).isEmpty()) {
            insuranceDeductibleText.setVisibility(View.GONE);
            insuranceDeductibleTextView.setVisibility(View.GONE);
        } else {
            insuranceDeductibleText.setVisibility(View.VISIBLE);
            insuranceDeductibleTextView.setVisibility(View.VISIBLE);
            insuranceDeductibleTextView.setText(String.valueOf(personalDetails.getDeductible()));
        }

        // Referral

        if (personalDetails.isReferralRequired()) {
            // When a referral is required, the value view reads Yes, and each referring-physician
            // row is shown or hidden according to its own value.
            referralRequiredTextView.setText("Yes");
            // Referring physician's details
            if (personalDetails.getReferringPhysicianName().isEmpty()) {
                referringPhysicianText.setVisibility(View.GONE);
                referringPhysicianTextView.setVisibility(View.GONE);
            } else {
                referringPhysicianText.setVisibility(View.VISIBLE);
                referringPhysicianTextView.setVisibility(View.VISIBLE);
                referringPhysicianTextView.setText(personalDetails.getReferringPhysicianName());
            }

            if (personalDetails.getGetReferringPhysicianAddress().isEmpty()) {
                referringPhysicianAddressText.setVisibility(View.GONE);
                referringPhysicianAddressTextView.setVisibility(View.GONE);
            } else {
                referringPhysicianAddressText.setVisibility(View.VISIBLE);
                referringPhysicianAddressTextView.setVisibility(View.VISIBLE);
                referringPhysicianAddressTextView.setText(personalDetails.getGetReferringPhysicianAddress());
            }

            if (personalDetails.getGetReferringPhysicianPhone().isEmpty()) {
                referringPhysicianPhoneText.setVisibility(View.GONE);
                referringPhysicianPhoneTextView.setVisibility(View.GONE);
            } else {
                referringPhysicianPhoneText.setVisibility(View.VISIBLE);
                referringPhysicianPhoneTextView.setVisibility(View.VISIBLE);
                referringPhysicianPhoneTextView.setText(personalDetails.getGetReferringPhysicianPhone());
            }
        } else {
            // When no referral is required, all three referring-physician pairs are hidden
            // whatever values are stored, so saved referral data never appears in this case.
            referralRequiredTextView.setText("No");
            referringPhysicianText.setVisibility(View.GONE);
            referringPhysicianTextView.setVisibility(View.GONE);
            referringPhysicianAddressText.setVisibility(View.GONE);
            referringPhysicianAddressTextView.setVisibility(View.GONE);
            referringPhysicianPhoneText.setVisibility(View.GONE);
            referringPhysicianPhoneTextView.setVisibility(View.GONE);
        }

        // Primary physician
        if (personalDetails.getPrimaryCarePhysician().isEmpty()) {
            // The primary physician row and the chemist rows below use the same rule and do not
            // depend on the referral flag.
            primaryPhysicianText.setVisibility(View.GONE);
            primaryPhysicianTextView.setVisibility(View.GONE);
        } else {
            primaryPhysicianText.setVisibility(View.VISIBLE);
            primaryPhysicianTextView.setVisibility(View.VISIBLE);
            primaryPhysicianTextView.setText(personalDetails.getPrimaryCarePhysician());
        }

        // Chemist
        if (personalDetails.getChemistName().isEmpty()) {
            chemistNameText.setVisibility(View.GONE);
            chemistNameTextView.setVisibility(View.GONE);
        } else {
            chemistNameText.setVisibility(View.VISIBLE);
            chemistNameTextView.setVisibility(View.VISIBLE);
            chemistNameTextView.setText(personalDetails.getChemistName());
        }

        if (personalDetails.getChemistAddress().isEmpty()) {
            chemistAddressText.setVisibility(View.GONE);
            chemistAddressTextView.setVisibility(View.GONE);
        } else {
            chemistAddressText.setVisibility(View.VISIBLE);
            chemistAddressTextView.setVisibility(View.VISIBLE);
            chemistAddressTextView.setText(personalDetails.getChemistAddress());
        }

        if (personalDetails.getChemistPhone().isEmpty()) {
            chemistPhoneText.setVisibility(View.GONE);
            chemistPhoneTextView.setVisibility(View.GONE);
        } else {
            chemistPhoneText.setVisibility(View.VISIBLE);
            chemistPhoneTextView.setVisibility(View.VISIBLE);
            chemistPhoneTextView.setText(personalDetails.getChemistPhone());
        }

        // Blood group, like name, gender, marital status, state and birth date, is written without
        // an empty check, so this method never hides its row even when the value is blank.
        bloodGroupTextView.setText(personalDetails.getBloodGroup());
    }

    /**
     * Makes the list container visible and removes any earlier rows, so a second call does not
     * duplicate them. It then adds one TextView per medication, with the text taken from
     * Medication.toString.
     */
    private void showMedications(ArrayList<Medication> medicationList) {
        medicationsLinearLayout.setVisibility(View.VISIBLE);
        medicationsLinearLayout.removeAllViews();
        for (Medication medication : medicationList) {
            TextView textView = new TextView(ViewSummaryActivity.this);
            // setPadding takes pixels, so this gives 5 px above and below each entry regardless of
            // screen density.
            textView.setPadding(0, 5, 0, 5);
            // The added newline leaves an empty line after each entry, which spaces the entries
            // apart.
            textView.setText(medication.toString() + "\n");
            medicationsLinearLayout.addView(textView);
        }
    }

    /**
     * Reads every PersonalDetails row but shows only the first in list order. With no rows,
     * showPersonalDetails is not called and the personal section keeps its layout defaults.
     */
    private void loadPersonalDetails() {
        ArrayList<PersonalDetails> personalDetailsArrayList = new ArrayList<PersonalDetails>(PersonalDetails.listAll(PersonalDetails.class));
        if (!personalDetailsArrayList.isEmpty()) {
            PersonalDetails personalDetails = personalDetailsArrayList.get(0);
            showPersonalDetails(personalDetails);
        }
    }

    /**
     * Works like showMedications but for vaccinations. It makes the outer vaccinationDetailsLayout
     * visible, and exportPdf later checks that layout for a non-zero size before giving it a page.
     */
    private void showVaccinations(ArrayList<Vaccination> vaccinationList) {
        vaccinationDetailsLayout.setVisibility(View.VISIBLE);
        vaccinationsLinearLayout.removeAllViews();
        for (Vaccination vaccination : vaccinationList) {
            TextView textView = new TextView(ViewSummaryActivity.this);
            textView.setPadding(0, 5, 0, 5);
            textView.setText(vaccination.toString() + "\n");
            vaccinationsLinearLayout.addView(textView);
        }
    }

    /**
     * Method that loads current/active medications
     */
    private void loadMedications() {
        // The value "1" is bound to the ? placeholder, so only rows whose still_consuming column
        // equals 1 are returned. With none, the medication section is left untouched.
        String activeMedicationFilter[] = {"1"};
        List<Medication> currentMedications = Medication.find(Medication.class,
                "still_consuming = ?", activeMedicationFilter);
        ArrayList<Medication> medicationList = new ArrayList<Medication>(currentMedications);
        if (!medicationList.isEmpty()) {
            showMedications(medicationList);
        }
    }

    private void loadVaccinations() {
        // Reads all vaccinations ordered by the created_at column. An empty result leaves the
        // section as the layout declares it.
        ArrayList<Vaccination> vaccinationList = new ArrayList<Vaccination>(Vaccination.listAll(Vaccination.class, "created_at"));
        if (!vaccinationList.isEmpty()) {
            showVaccinations(vaccinationList);
        }
    }

    /**
     * Method to email summary
     */
    private void sendSummaryEmail() {
        // Reads the database again rather than the screen, so the email reflects the data stored
        // when it is sent. With no personal details it only shows a prompt and sends nothing, not
        // even medications or vaccinations.
        ArrayList<PersonalDetails> personalDetailsList = new ArrayList<PersonalDetails>(PersonalDetails.listAll(PersonalDetails.class));
        if (personalDetailsList.isEmpty()) {
            ActivityUtils.showMessage(ViewSummaryActivity.this, "Please enter your personal details");
        } else {
            // As on screen, only the first stored PersonalDetails row is used.
            PersonalDetails personalDetails = personalDetailsList.get(0);
            // The subject is the app name, a colon, then the first and last name separated by one
            // space.
            String subject = getString(R.string.app_name) + ": " + personalDetails.getFirstName() + " " + personalDetails.getLastName();
            // Build the email string using a stringbuilder
            StringBuilder bodyBuilder = new StringBuilder();
            // Personal details
            bodyBuilder.append("First name:").append(personalDetails.getFirstName()).append("\n");
            // Names, gender, marital status and birth date are always written, even when blank.
            // Most remaining fields use the same empty checks as showPersonalDetails, so the email
            // and the screen list the same rows.
            bodyBuilder.append("Middle name: ").append(personalDetails.getMiddleName()).append("\n");
            bodyBuilder.append("Last name: ").append(personalDetails.getLastName()).append("\n");
            bodyBuilder.append("Gender: ").append(personalDetails.getGender()).append("\n");
            bodyBuilder.append("Marital status: ").append(personalDetails.getMaritalStatus()).append("\n");
            bodyBuilder.append("DOB: ").append(dateFormat.format(personalDetails.getDateOfBirth())).append("\n");

            if (!personalDetails.getAddress().isEmpty())
                bodyBuilder.append("Address: ").append(personalDetails.getAddress()).append("\n");

            if (!personalDetails.getCity().isEmpty())
                bodyBuilder.append("City: ").append(personalDetails.getCity()).append("\n");

            // State has no empty check here, matching the screen, where its view is never hidden.
            bodyBuilder.append("State: ").append(personalDetails.getState()).append("\n");

            if (!personalDetails.getZipCode().isEmpty())
                bodyBuilder.append("Zipcode: ").append(personalDetails.getZipCode()).append("\n");

            if (!personalDetails.getHomePhone().isEmpty())
                bodyBuilder.append("Phone (Home): ").append(personalDetails.getHomePhone()).append("\n");

            if (!personalDetails.getWorkPhone().isEmpty())
                bodyBuilder.append("Phone (Work): ").append(personalDetails.getWorkPhone()).append("\n");

            if (!personalDetails.getCellPhone().isEmpty())
                bodyBuilder.append("Phone (Cell): ").append(personalDetails.getCellPhone()).append("\n");

            if (!personalDetails.getEmailAddress().isEmpty())
                bodyBuilder.append("Email: ").append(personalDetails.getEmailAddress()).append("\n");

            if (!personalDetails.getSocialSecurityNumber().isEmpty())
                bodyBuilder.append("Social Security Number: ").append(personalDetails.getSocialSecurityNumber()).append("\n");

            if (!personalDetails.getDriverLicense().isEmpty())
                bodyBuilder.append("Driver license: ").append(personalDetails.getDriverLicense()).append("\n");

            if (!personalDetails.getEmployer().isEmpty())
                bodyBuilder.append("Employer: ").append(personalDetails.getEmployer()).append("\n");

            if (!personalDetails.getOccupation().isEmpty())
                bodyBuilder.append("Occupation: ").append(personalDetails.getOccupation()).append("\n");

            if (!personalDetails.getAllergies().isEmpty())
                bodyBuilder.append("Allergies: ").append(personalDetails.getAllergies()).append("\n");

            // Insurance
            if (!personalDetails.getInsuranceName().isEmpty())
                bodyBuilder.append("Insurance name: ").append(personalDetails.getInsuranceName()).append("\n");

            if (!personalDetails.getHMO().isEmpty())
                bodyBuilder.append("HMO: ").append(personalDetails.getHMO()).append("\n");

            if (!personalDetails.getPPO().isEmpty())
                bodyBuilder.append("PPO: ").append(personalDetails.getPPO()).append("\n");

            if (!personalDetails.getMailingAddress().isEmpty())
                bodyBuilder.append("Mailing address: ").append(personalDetails.getMailingAddress()).append("\n");

            if (!personalDetails.getInsurancePhone().isEmpty())
                bodyBuilder.append("Insurance phone: ").append(personalDetails.getInsurancePhone()).append("\n");

            if (!personalDetails.getInsurancePolicyNumber().isEmpty())
                bodyBuilder.append("Insurance policy #: ").append(personalDetails.getInsurancePolicyNumber()).append("\n");

            if (!personalDetails.getInsuranceGroupNumber().isEmpty())
                bodyBuilder.append("Insurance group #: ").append(personalDetails.getInsuranceGroupNumber()).append("\n");

            if (!String.valueOf(personalDetails.getCopay()).isEmpty())
                bodyBuilder.append("Copay: ").append(personalDetails.getCopay()).append("\n");

            if (!String.valueOf(personalDetails.getDeductible()).isEmpty())
                bodyBuilder.append("Deductible: ").append(personalDetails.getDeductible()).append("\n");

            // The "Referral: " header is written only when a referral is required, and each
            // referring-physician line under it is still left out when empty. When no referral is
            // required, the email has no referral line at all, unlike the screen, which shows No.
            if (personalDetails.isReferralRequired()) {
                bodyBuilder.append("Referral: ").append("\n");

                if (!personalDetails.getReferringPhysicianName().isEmpty())
                    bodyBuilder.append("Referring physician name: ").append(personalDetails.getReferringPhysicianName()).append("\n");

                if (!personalDetails.getGetReferringPhysicianAddress().isEmpty())
                    bodyBuilder.append("Referring physician address: ").append(personalDetails.getGetReferringPhysicianAddress()).append("\n");

                if (!personalDetails.getGetReferringPhysicianPhone().isEmpty())
                    bodyBuilder.append("Referring physician phone: ").append(personalDetails.getGetReferringPhysicianPhone()).append("\n");
            }

            // Primary
            if (!personalDetails.getPrimaryCarePhysician().isEmpty())
                bodyBuilder.append("Primary physician: ").append(personalDetails.getPrimaryCarePhysician()).append("\n");

            // Chemist
            if (!personalDetails.getChemistName().isEmpty())
                bodyBuilder.append("Chemist name: ").append(personalDetails.getChemistName()).append("\n");

            if (!personalDetails.getChemistAddress().isEmpty())
                bodyBuilder.append("Chemist address: ").append(personalDetails.getChemistAddress()).append("\n");

            if (!personalDetails.getChemistPhone().isEmpty())
                bodyBuilder.append("Chemist phone: ").append(personalDetails.getChemistPhone()).append("\n");

            // Blood group
            bodyBuilder.append("Blood group: ").append(personalDetails.getBloodGroup()).append("\n");

            // Current medications
            String activeMedicationFilter[] = {"1"};
            // Runs the same still_consuming = 1 query as loadMedications, so the email lists the
            // same medications as the screen, one toString per line.
            List<Medication> currentMedications = Medication.find(Medication.class,
                    "still_consuming = ?", activeMedicationFilter);
            ArrayList<Medication> medicationList = new ArrayList<Medication>(currentMedications);
            if (!medicationList.isEmpty()) {
                bodyBuilder.append("Medications: ").append("\n");
                for (Medication medication : medicationList) {
                    bodyBuilder.append(medication.toString()).append("\n");
                }
            }

            // Vaccinations
            ArrayList<Vaccination> vaccinationList = new ArrayList<Vaccination>(Vaccination.listAll(Vaccination.class, "created_at"));
            // Uses the same created_at-ordered list as loadVaccinations. The header is written
            // only when at least one vaccination exists.
            if (!vaccinationList.isEmpty()) {
                bodyBuilder.append("Vaccinations: ").append("\n");
                for (Vaccination vaccination : vaccinationList) {
                    bodyBuilder.append(vaccination.toString()).append("\n");
                }
            }

            // A mailto URI with an empty recipient makes ACTION_SENDTO resolve only to email apps
            // and leaves the recipient for the user to fill in. The subject and body travel as
            // extras.
            Uri uri = Uri.fromParts("mailto", "", null);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, bodyBuilder.toString());
            // createChooser shows the app picker every time instead of going straight to a default
            // handler.
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    }

    /**
     * Builds an A4 color PDF with one page per summary section; each page holds a bitmap of that
     * section's view, scaled to fit the printable area. The views must already be laid out,
     * because section sizes come from getWidth and getHeight; this method is only called from
     * onOptionsItemSelected, after the screen is shown. The file is written to a documents
     * directory and then opened in a PDF viewer.
     */
    private void exportPdf() {
        // Margins are in mils (thousandths of an inch), in left, top, right, bottom order, so 300
        // is 0.3 inch and 200 is 0.2 inch. PrintedPdfDocument derives each page's content
        // rectangle from the media size minus these margins.
        PrintAttributes printAttributes = new PrintAttributes.Builder().
                setColorMode(PrintAttributes.COLOR_MODE_COLOR).
                setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                setMinMargins(new PrintAttributes.Margins(300, 300, 200, 200)).
                build();

        PrintedPdfDocument pdfDocument = new PrintedPdfDocument(ViewSummaryActivity.this, printAttributes);

        // Only one page may be open at a time. Each page is started, drawn and finished before the
        // next startPage, because PdfDocument throws IllegalStateException otherwise.
        PdfDocument.Page page = pdfDocument.startPage(0);
        // The first page's content rectangle is reused for every later page, which holds because
        // all pages come from the same print attributes.
        RectF rectF = new RectF(page.getInfo().getContentRect());

        Matrix matrix = new Matrix();

        Bitmap personalDetailsBitmap = ImageUtils.captureView(personalDetailsLayout);

        // Taking the smaller of the two ratios fits the whole bitmap inside the rectangle and
        // keeps its aspect ratio. For a 1000 by 2000 bitmap and a 500 by 800 rectangle, the ratios
        // are 0.5 and 0.4, so the scale is 0.4 and the image becomes 400 by 800.
        float scale = Math.min(rectF.width() / personalDetailsBitmap.getWidth(), rectF.height() / personalDetailsBitmap.getHeight());
        matrix.postScale(scale, scale);

        // The matrix holds only a scale and no translation, so the bitmap is drawn from the canvas
        // origin. Passing a null paint draws it with default settings.
        page.getCanvas().drawBitmap(personalDetailsBitmap, matrix, null);

        // Finishing commits the page's drawing. This first page is added in every case, even when
        // no personal details were loaded.
        pdfDocument.finishPage(page);

        // Later sections get a page only when their container has a non-zero laid-out width and
        // height, so a section without a laid-out size adds no page.
        if (insuranceDetailsLayout.getWidth() > 0 && insuranceDetailsLayout.getHeight() > 0) {
            // Page numbers are fixed per section (1, 2 and 3), whatever earlier sections were
            // skipped.
            PdfDocument.Page secondPage = pdfDocument.startPage(1);

            Bitmap insuranceDetailsBitmap = ImageUtils.captureView(insuranceDetailsLayout);

            // Uses the same fit-to-rectangle scale as the first page, computed from this section's
            // own bitmap; the medication and vaccination pages below do the same.
            float scale1 = Math.min(rectF.width() / insuranceDetailsBitmap.getWidth(), rectF.height() / insuranceDetailsBitmap.getHeight());

            Matrix matrix1 = new Matrix();

            matrix1.postScale(scale1, scale1);

            secondPage.getCanvas().drawBitmap(insuranceDetailsBitmap, matrix1, null);

            pdfDocument.finishPage(secondPage);
        }

        if (medicationDetailsLayout.getWidth() > 0 && medicationDetailsLayout.getHeight() > 0) {
            PdfDocument.Page thirdPage = pdfDocument.startPage(2);

            Bitmap medicationBitmap = ImageUtils.captureView(medicationDetailsLayout);

            float scale2 = Math.min(rectF.width() / medicationBitmap.getWidth(), rectF.height() / medicationBitmap.getHeight());

            Matrix matrix2 = new Matrix();
            matrix2.postScale(scale2, scale2);

            thirdPage.getCanvas().drawBitmap(medicationBitmap, matrix2, null);

            pdfDocument.finishPage(thirdPage);
        }

        // The vaccination page depends on vaccinationDetailsLayout, which showVaccinations makes
        // visible when at least one vaccination exists.
        if (vaccinationDetailsLayout.getWidth() > 0 && vaccinationDetailsLayout.getHeight() > 0) {
            PdfDocument.Page fourthPage = pdfDocument.startPage(3);

            Bitmap vaccinationDetailsBitmap = ImageUtils.captureView(vaccinationDetailsLayout);

            float scale3 = Math.min(rectF.width() / vaccinationDetailsBitmap.getWidth(), rectF.height() / vaccinationDetailsBitmap.getHeight());

            Matrix matrix3 = new Matrix();
            matrix3.postScale(scale3, scale3);

            fourthPage.getCanvas().drawBitmap(vaccinationDetailsBitmap, matrix3, null);

            pdfDocument.finishPage(fourthPage);
        }

        try {
            // createTempFile inserts a generated number between the prefix and the suffix, so each
            // export writes a new file instead of replacing the previous one. If the file cannot
            // be created, the IOException goes to the catch below.
            File pdfFile = File.createTempFile(".PDF_" + "Summary", ".pdf", ImageUtils.getDocumentsDir(this, ImageUtils.getAlbumName(this)));
            FileOutputStream outputStream = new FileOutputStream(pdfFile);
            // writeTo must run before close, because close releases the document and writing after
            // that throws IllegalStateException. An IOException from any step in this block skips
            // the viewer intent; the document and the stream are closed either way.
            try {
                pdfDocument.writeTo(outputStream);
                outputStream.flush();
            } finally {
                pdfDocument.close();
                outputStream.close();
            }

            // The viewer intent is built only after the file is fully written and closed, so the
            // viewer never receives a partly written file.
            Intent target = new Intent(Intent.ACTION_VIEW);

            // FileProvider turns the file path into a content URI under the authority made of the
            // package name plus .fileprovider. A provider with that authority must cover the
            // target directory, or getUriForFile throws.
            Uri pdfUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", pdfFile);

            target.setDataAndType(pdfUri, "application/pdf");
            // Grants the receiving viewer temporary read access to the content URI; without it,
            // the viewer could not open the file.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Check to see if any apps can handle the PDF viewing intent
            if (ActivityUtils.isIntentAvailable(this, target)) {
                startActivity(target);
            } else {
                // Show message so user knows what happened
                ActivityUtils.showMessage(ViewSummaryActivity.this, "PDF viewer not found");
                // After the message, this activity ends; the written PDF file stays in place.
                finish();
            }
        } catch (IOException e) {
            // An IOException from creating, writing or closing the file is reported to Crashlytics
            // and shown as a generic error, and no viewer is opened.
            Crashlytics.logException(e);
            ActivityUtils.showMessage(this, getString(R.string.error_something_wrong));
        }
    }

    /**
     * Inflates the menu whose send_email and print items are handled in onOptionsItemSelected.
     * Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_summary, menu);
        return true;
    }

    /**
     * Each handled item logs a select-content analytics event first, then runs its action and
     * returns true to mark the click as consumed. Other items, such as the up arrow, go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.send_email:
                AnalyticsHelper.logSelectContent(getApplicationContext(),"SendEmail","Send Email");
                sendSummaryEmail();
                return true;
            case R.id.print:
                AnalyticsHelper.logSelectContent(getApplicationContext(),"Print","Print");
                exportPdf();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

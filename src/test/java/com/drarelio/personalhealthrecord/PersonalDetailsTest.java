/*
 * Robolectric tests of PersonalDetailsActivity, the screen that edits the single PersonalDetails
 * record. They cover four things: the defaults of a fresh screen; that every text field, choice,
 * amount and date of birth reaches the stored record on save; that a stored record fills the
 * screen; and that leaving after an edit asks before closing, while an amount that is not a number
 * blocks the save. FIELDS and STORED are parallel lists, so index i pairs a view id with the
 * getter that must return "value i" after saving. Each test seeds the database first and then
 * builds a new activity, so the screen reads the seeded state.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarelio.personalhealthrecord.models.db.PersonalDetails;
import com.drarelio.personalhealthrecord.ui.activities.PersonalDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.Locale;

/** Personal details. */
public class PersonalDetailsTest extends FreshStateTest {

    /**
     * Formats dates the way the screen shows them, for example 5 March 1990 as "05-Mar-1990".
     * Locale.US fixes the month abbreviation whatever the host's locale is.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

    /**
     * Runs the tasks already due on the main looper, so work the screen has posted, such as dialog
     * callbacks, has run before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads any TextView, EditText included, as a String. An id missing from the layout gives a
     * null view and so a NullPointerException.
     */
    private static String text(PersonalDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events. The id must belong to an EditText, or the cast
     * throws ClassCastException.
     */
    private static void type(PersonalDetailsActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Free-text inputs in the same order as STORED: the save test types "value i" into FIELDS[i]
     * and expects STORED.get(i) to return it. Adding a field means adding both entries at the same
     * index. Copay and deductible are left out because they are stored as floats, not strings.
     */
    private static final int[] FIELDS = {R.id.first_name, R.id.middle_name, R.id.last_name,
            R.id.address, R.id.city, R.id.state, R.id.zip_code, R.id.home_phone, R.id.work_phone,
            R.id.cell_phone, R.id.email, R.id.social_security, R.id.driver_license, R.id.employer,
            R.id.occupation, R.id.medical_allergies, R.id.insurance_name, R.id.hmo, R.id.ppo,
            R.id.insurance_mailing_address, R.id.insurance_phone, R.id.policy_id,
            R.id.insurance_group_id, R.id.referring_physician, R.id.referring_physician_address,
            R.id.referring_physician_phone, R.id.primary_physician, R.id.chemist_name,
            R.id.chemist_address, R.id.chemist_phone};

    /**
     * Getters in FIELDS order, 30 entries each. For example, index 0 pairs first_name with
     * getFirstName, and index 29 pairs chemist_phone with getChemistPhone. A shorter list would
     * make the save test throw IndexOutOfBoundsException.
     */
    private static final List<Function<PersonalDetails, String>> STORED = Arrays.asList(
            PersonalDetails::getFirstName, PersonalDetails::getMiddleName,
            PersonalDetails::getLastName, PersonalDetails::getAddress, PersonalDetails::getCity,
            PersonalDetails::getState, PersonalDetails::getZipCode, PersonalDetails::getHomePhone,
            PersonalDetails::getWorkPhone, PersonalDetails::getCellPhone,
            PersonalDetails::getEmailAddress, PersonalDetails::getSocialSecurityNumber,
            PersonalDetails::getDriverLicense, PersonalDetails::getEmployer,
            PersonalDetails::getOccupation, PersonalDetails::getAllergies,
            PersonalDetails::getInsuranceName, PersonalDetails::getHMO, PersonalDetails::getPPO,
            PersonalDetails::getMailingAddress, PersonalDetails::getInsurancePhone,
            PersonalDetails::getInsurancePolicyNumber, PersonalDetails::getInsuranceGroupNumber,
            PersonalDetails::getReferringPhysicianName,
            PersonalDetails::getGetReferringPhysicianAddress,
            PersonalDetails::getGetReferringPhysicianPhone, PersonalDetails::getPrimaryCarePhysician,
            PersonalDetails::getChemistName, PersonalDetails::getChemistAddress,
            PersonalDetails::getChemistPhone);

    /**
     * Saves one record and returns it so a caller can change it and save it again. It holds a few
     * text fields, gender, marital status, blood group, a copay of 12.5, referral required and a
     * birth date of 5 March 1990. Later lookups use listAll(...).get(0), so they rely on this
     * being the only record.
     */
    private static PersonalDetails storedRecord() {
        PersonalDetails details = new PersonalDetails();
        details.setFirstName("Ann");
        details.setLastName("Lee");
        details.setCity("Oslo");
        details.setGender("Female");
        details.setMaritalStatus("Married");
        details.setBloodGroup("O+");
        details.setCopay(12.5f);
        details.setIsReferralRequired(true);
        details.setReferringPhysicianName("Dr Who");
        // Calendar.set changes only year, month and day; the time of day stays at now, which the
        // dd-MMM-yyyy display ignores.
        Calendar dob = Calendar.getInstance();
        dob.set(1990, Calendar.MARCH, 5);
        details.setDateOfBirth(dob.getTime());
        details.save();
        return details;
    }

    @Test
    public void freshScreenStoresEveryFieldOnSave() {
        // setupActivity runs create, start, resume and makes the window visible, so the views and
        // the options menu exist before any click.
        PersonalDetailsActivity activity = Robolectric.setupActivity(PersonalDetailsActivity.class);
        Spinner marital = activity.findViewById(R.id.marital_status_spinner);
        Spinner blood = activity.findViewById(R.id.blood_group_spinner);
        View referralDetails = activity.findViewById(R.id.referral_details_layout);
        // With no record stored, the date of birth shows today's date and both spinners sit on
        // their first entry.
        assertEquals(DAY.format(new Date()), text(activity, R.id.dob_string));
        assertEquals(0, marital.getSelectedItemPosition());
        assertEquals(0, blood.getSelectedItemPosition());
        assertEquals(View.GONE, referralDetails.getVisibility());

        // Answering yes shows the referral section and is what makes isReferralRequired true, as
        // asserted after the save.
        activity.findViewById(R.id.referral_yes).performClick();
        assertEquals(View.VISIBLE, referralDetails.getVisibility());
        // Types "value 0" to "value 29", a distinct string per field, so a field saved into the
        // wrong column fails its own index.
        for (int i = 0; i < FIELDS.length; i++) {
            type(activity, FIELDS[i], "value " + i);
        }
        // Amounts are typed as decimal text and come back as the floats 12.5 and 300.
        type(activity, R.id.insurance_copay, "12.5");
        type(activity, R.id.insurance_deductible, "300");
        activity.findViewById(R.id.gender_female).performClick();
        // Position 2 of the marital spinner must be "Married" and position 7 of the blood spinner
        // "O+", as the stored record is checked against those strings.
        marital.setSelection(2);
        blood.setSelection(7);

        // The picker's max date must fall within the last minute, so it is set from the current
        // time when the dialog opens and later dates cannot be picked.
        activity.findViewById(R.id.dob_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long maxDate = picker.getDatePicker().getMaxDate();
        assertTrue(maxDate <= System.currentTimeMillis()
                && maxDate > System.currentTimeMillis() - 60_000);
        // updateDate changes only the dialog. The positive button delivers the date to the screen,
        // and idle lets that update land before the label is read.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-Mar-1990", text(activity, R.id.dob_string));

        // A valid save shows "Saved", finishes the screen and leaves exactly one record.
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Saved", latestToast());
        assertTrue(activity.isFinishing());
        List<PersonalDetails> all = PersonalDetails.listAll(PersonalDetails.class);
        assertEquals(1, all.size());
        PersonalDetails stored = all.get(0);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals("value " + i, STORED.get(i).apply(stored));
        }
        // A delta of 0 demands exact floats; 12.5 and 300 are both exactly representable.
        assertEquals(12.5f, stored.getCopay(), 0);
        assertEquals(300f, stored.getDeductible(), 0);
        assertEquals("Female", stored.getGender());
        assertEquals("Married", stored.getMaritalStatus());
        assertEquals("O+", stored.getBloodGroup());
        assertTrue(stored.isReferralRequired());
        assertEquals("05-Mar-1990", DAY.format(stored.getDateOfBirth()));
    }

    @Test
    public void storedRecordIsShownAndReferralTogglesItsFields() {
        // Seeded before the activity is built, so onCreate loads it.
        storedRecord();
        PersonalDetailsActivity activity = Robolectric.setupActivity(PersonalDetailsActivity.class);
        assertEquals("Ann", text(activity, R.id.first_name));
        assertEquals("Lee", text(activity, R.id.last_name));
        assertEquals("Oslo", text(activity, R.id.city));
        assertEquals("Dr Who", text(activity, R.id.referring_physician));
        // The float 12.5 is shown as "12.5", and the referral section starts visible because the
        // record has referral required.
        assertEquals("12.5", text(activity, R.id.insurance_copay));
        assertEquals("05-Mar-1990", text(activity, R.id.dob_string));
        assertEquals(R.id.gender_female,
                ((RadioGroup) activity.findViewById(R.id.gender_group)).getCheckedRadioButtonId());
        assertEquals("Married", ((Spinner) activity.findViewById(R.id.marital_status_spinner))
                .getSelectedItem());
        assertEquals("O+", ((Spinner) activity.findViewById(R.id.blood_group_spinner))
                .getSelectedItem());
        View referralDetails = activity.findViewById(R.id.referral_details_layout);
        assertEquals(View.VISIBLE, referralDetails.getVisibility());
        activity.findViewById(R.id.referral_no).performClick();
        assertEquals(View.GONE, referralDetails.getVisibility());
        activity.findViewById(R.id.referral_yes).performClick();
        assertEquals(View.VISIBLE, referralDetails.getVisibility());
        activity.findViewById(R.id.dob_picker).performClick();
        long maxDate = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker()
                .getMaxDate();
        // With a record present, only the lower bound is checked: the max date is still near now,
        // not taken from the stored date.
        assertTrue(maxDate > System.currentTimeMillis() - 60_000);
        // Dismissing and then resetting clears the latest dialog, so the null check below proves
        // that Back opened no new one.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        // Back without edits closes at once, with no question.
        activity.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens a fresh screen, types "Changed" into the given field and hands the up flag unchanged
     * to leaveAndStay. It returns the activity so the caller can answer the dialog and check the
     * outcome.
     */
    private static PersonalDetailsActivity leaveAfterEdit(int field, boolean up) {
        PersonalDetailsActivity activity = Robolectric.setupActivity(PersonalDetailsActivity.class);
        type(activity, field, "Changed");
        leaveAndStay(activity, up);
        return activity;
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndWithoutCloses() {
        // Leaving an untouched screen with no record must not create an empty record.
        PersonalDetailsActivity activity = Robolectric.setupActivity(PersonalDetailsActivity.class);
        activity.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertTrue(PersonalDetails.listAll(PersonalDetails.class).isEmpty());

        storedRecord();
        // Answering "No" closes the screen and keeps the stored first name "Ann".
        activity = leaveAfterEdit(R.id.first_name, false);
        assertEquals("No", answer(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals("Ann", PersonalDetails.listAll(PersonalDetails.class).get(0).getFirstName());

        // Answering "Yes" saves the edit into the existing record: there is still one record, the
        // chemist phone is "Changed" and the untouched first name is still "Ann".
        activity = leaveAfterEdit(R.id.chemist_phone, true);
        assertEquals("Yes", answer(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(activity.isFinishing());
        List<PersonalDetails> all = PersonalDetails.listAll(PersonalDetails.class);
        assertEquals(1, all.size());
        assertEquals("Changed", all.get(0).getChemistPhone());
        assertEquals("Ann", all.get(0).getFirstName());
    }

    @Test
    public void changedChoicesAndAmountsThatAreNoNumberAskAndAreNotSaved() {
        // Referral is saved as false so that clicking yes below differs from the stored value.
        PersonalDetails details = storedRecord();
        details.setIsReferralRequired(false);
        details.save();
        // Each change differs from storedRecord: male against Female, referral yes against no,
        // position 0 against "O+" and "Married", and "." as an amount that is not a number. Each
        // must still count as an edit and lead to the question.
        List<Consumer<PersonalDetailsActivity>> changes = Arrays.asList(
                screen -> screen.findViewById(R.id.gender_male).performClick(),
                screen -> screen.findViewById(R.id.referral_yes).performClick(),
                screen -> ((Spinner) screen.findViewById(R.id.blood_group_spinner)).setSelection(0),
                screen -> ((Spinner) screen.findViewById(R.id.marital_status_spinner))
                        .setSelection(0),
                screen -> type(screen, R.id.insurance_copay, "."),
                screen -> type(screen, R.id.insurance_deductible, "."));
        // Each change runs on its own new activity, so the changes never combine and each one
        // alone must trigger the question.
        for (Consumer<PersonalDetailsActivity> change : changes) {
            PersonalDetailsActivity activity =
                    Robolectric.setupActivity(PersonalDetailsActivity.class);
            change.accept(activity);
            leaveAndStay(activity, false);
        }

        // A save with a bad copay shows the amount message and keeps the screen open. Nothing is
        // written: the name typed alongside is lost too, and the first name stays "Ann" with the
        // copay at 12.5.
        PersonalDetailsActivity activity = Robolectric.setupActivity(PersonalDetailsActivity.class);
        type(activity, R.id.first_name, "Changed");
        type(activity, R.id.insurance_copay, ".");
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Please enter a valid amount", latestToast());
        assertFalse(activity.isFinishing());
        PersonalDetails stored = PersonalDetails.listAll(PersonalDetails.class).get(0);
        assertEquals("Ann", stored.getFirstName());
        assertEquals(12.5f, stored.getCopay(), 0);
    }
}

/*
 * Robolectric tests of ViewSummaryActivity against the records from storeRecords: personal details
 * with several fields left blank, one medication still taken, one no longer taken, and one
 * vaccination. The on-screen summary must hide blank fields and list only medications still taken.
 * Send email must build a mailto chooser carrying the same text. Print must write a new PDF under
 * the app's documents folder and open a PDF viewer, or toast and finish when none resolves.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.personalhealthrecord.models.db.Medication;
import com.drarelio.personalhealthrecord.models.db.PersonalDetails;
import com.drarelio.personalhealthrecord.models.db.Vaccination;
import com.drarelio.personalhealthrecord.ui.activities.ViewSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

/** The summary, its email and its PDF. */
public class SummaryTest extends FreshStateTest {

    /**
     * Calendar months are zero-based, hence Calendar.MARCH; the time of day stays at now, which
     * the day format ignores.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTime();
    }

    /**
     * Saves a medication with quantity "1 Tab" and frequency "Daily". The summary shows it in
     * lower case, for example "aspirin, 1 tab, daily".
     */
    private static Medication medication(String name, boolean stillTaken) {
        Medication medication = new Medication();
        medication.setName(name);
        medication.setQuantity("1 Tab");
        medication.setFrequency("Daily");
        medication.setStillConsuming(stillTaken);
        medication.setCreatedAt(new Date());
        medication.save();
        return medication;
    }

    /**
     * Runs before each test. Address, email and referral are never set, which the tests rely on to
     * check that blank fields are hidden.
     */
    @Before
    public void storeRecords() {
        PersonalDetails details = new PersonalDetails();
        details.setFirstName("Ann");
        details.setMiddleName("Q");
        details.setLastName("Lee");
        details.setGender("Female");
        details.setState("Kent");
        details.setCity("Dover");
        details.setChemistName("Boots");
        details.setBloodGroup("O+");
        details.setDateOfBirth(day(1990, Calendar.MARCH, 5));
        details.save();
        medication("Aspirin", true);
        medication("Ibuprofen", false);
        Vaccination vaccination = new Vaccination();
        vaccination.setName("Tetanus");
        vaccination.setDate(day(2018, Calendar.MARCH, 5));
        vaccination.setExpiryDate(day(2028, Calendar.MARCH, 5));
        vaccination.setCreatedAt(new Date());
        vaccination.save();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(ViewSummaryActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static boolean shown(ViewSummaryActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void summaryShowsDetailsMedicationsStillTakenAndVaccinations() {
        ViewSummaryActivity activity = Robolectric.setupActivity(ViewSummaryActivity.class);
        // The full name joins first, middle and last names with single spaces.
        assertEquals("Ann Q Lee", text(activity, R.id.full_name));
        assertEquals("Female", text(activity, R.id.gender));
        assertEquals("05-Mar-1990", text(activity, R.id.dob_string));
        assertEquals("O+", text(activity, R.id.blood_group));
        assertEquals("Dover", text(activity, R.id.city));
        // A filled field shows both its value and its label view; a blank one hides both.
        assertTrue(shown(activity, R.id.city) && shown(activity, R.id.city_text));
        assertEquals("Boots", text(activity, R.id.chemist_name));
        assertFalse(shown(activity, R.id.address) || shown(activity, R.id.address_text));
        assertFalse(shown(activity, R.id.email) || shown(activity, R.id.email_text));
        // An unset referral reads "No", and the referring physician is hidden.
        assertEquals("No", text(activity, R.id.referral_required));
        assertFalse(shown(activity, R.id.referring_physician));

        ViewGroup medications = activity.findViewById(R.id.medications);
        // Only Aspirin is listed; Ibuprofen, no longer taken, is left out. Each line is "name,
        // quantity, frequency" in lower case, ending in a newline.
        assertEquals(1, medications.getChildCount());
        assertEquals("aspirin, 1 tab, daily\n", text(medications.getChildAt(0)));
        assertTrue(shown(activity, R.id.vaccination_details_layout));
        ViewGroup vaccinations = activity.findViewById(R.id.vaccinations);
        assertEquals(1, vaccinations.getChildCount());
        // A vaccination line is "name, date, exp expiry date", with both dates in dd-MMM-yyyy.
        assertEquals("tetanus, 05-Mar-2018, exp 05-Mar-2028\n", text(vaccinations.getChildAt(0)));
    }

    @Test
    public void sendEmailOpensMailChooserWithSubjectAndSummary() {
        ViewSummaryActivity activity = Robolectric.setupActivity(ViewSummaryActivity.class);
        shadowOf(activity).clickMenuItem(R.id.send_email);
        // The chooser wraps an ACTION_SENDTO intent with a mailto URI, so only mail apps are
        // offered.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject is the app name followed by first and last name only, without the middle
        // name.
        assertEquals(activity.getString(R.string.app_name) + ": Ann Lee",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must match these exact fragments, spacing after each colon included. Blank
        // fields such as address and referral leave no line at all.
        assertTrue(body, body.startsWith("First name:Ann\nMiddle name: Q\nLast name: Lee\n"));
        assertTrue(body, body.contains("DOB: 05-Mar-1990\nCity: Dover\nState: Kent\n"));
        assertTrue(body, body.contains("Chemist name: Boots\nBlood group: O+\n"));
        assertTrue(body, body.endsWith("Medications: \naspirin, 1 tab, daily\n"
                + "Vaccinations: \ntetanus, 05-Mar-2018, exp 05-Mar-2028\n"));
        assertFalse(body, body.contains("Address:") || body.contains("Referral:"));
    }

    /**
     * Presses Print, idles so queued work runs, and lists the PDFs whose names start with
     * ".PDF_Summary" in the album folder under the app's external Documents directory. listFiles
     * returns null when the folder is missing.
     */
    private static File[] printSummary(ViewSummaryActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.print);
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                activity.getString(R.string.album_name));
        return folder.listFiles((dir, name) -> name.startsWith(".PDF_Summary")
                && name.endsWith(".pdf"));
    }

    /**
     * visible() attaches the window so the sections get laid out with real sizes, and idle runs
     * what the screen has posted after that.
     */
    private static ActivityController<ViewSummaryActivity> shownSummary() {
        ActivityController<ViewSummaryActivity> summary =
                Robolectric.buildActivity(ViewSummaryActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return summary;
    }

    @Test
    public void printWritesPdfAndOpensViewerElseToastsAndCloses() throws Exception {
        // External storage is reported as mounted, so the summary can write to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ViewSummaryActivity activity = shownSummary().get();
        File[] pdfs = printSummary(activity);
        // With no PDF viewer installed, the file is still written, then the screen toasts and
        // finishes.
        assertEquals(1, pdfs.length);
        assertEquals("PDF viewer not found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Registers a made-up activity for ACTION_VIEW on application/pdf, so the viewer intent
        // can be resolved.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.View");
        IntentFilter pdfFilter = new IntentFilter(Intent.ACTION_VIEW);
        pdfFilter.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, pdfFilter);
        ActivityController<ViewSummaryActivity> summary = shownSummary();
        activity = summary.get();
        View section = activity.findViewById(R.id.personal_details_layout);
        // The section's size is recorded before printing, to compare after the screen comes back.
        String size = section.getWidth() + "x" + section.getHeight();
        pdfs = printSummary(activity);
        // Each print adds a file rather than replacing one, so the count grows: 1, then 2, then 3.
        assertEquals(2, pdfs.length);
        assertFalse(activity.isFinishing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The read permission flag lets the viewer open the file through the URI it receives.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last path segment is the file name in the same folder the listing used.
        String name = view.getData().getLastPathSegment();
        File pdf = new File(pdfs[0].getParentFile(), name);
        assertTrue(name, pdf.exists());
        String content = new String(Files.readAllBytes(pdf.toPath()), "US-ASCII");
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("/Count 4")); // a page for each of the four sections

        // Back from the viewer, the sections keep their sizes, and Print works again.
        summary.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(size, section.getWidth() + "x" + section.getHeight());
        assertEquals(3, printSummary(activity).length);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

/*
 * Robolectric tests that drive the vaccination list, add and edit screens through their views,
 * menu items and dialogs, then check what reached storage through Vaccination.listAll or findById.
 * The helpers store records with fixed dates, type into fields, pick dates in the date dialog and
 * build list rows, and the inherited answer and latestToast read the dialog and toast results.
 * Each test builds its own activities and seeds its own records.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarelio.personalhealthrecord.models.db.Vaccination;
import com.drarelio.personalhealthrecord.ui.activities.AddVaccinationActivity;
import com.drarelio.personalhealthrecord.ui.activities.EditVaccinationActivity;
import com.drarelio.personalhealthrecord.ui.activities.VaccinationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** The vaccination list, adding a vaccination and editing one. */
public class VaccinationsTest extends FreshStateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Locale.US keeps English month abbreviations whatever the device locale, so Dates are
     * compared as text such as "05-Mar-2031", the form the screens are expected to show.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

    /**
     * The month is zero-based, as in the Calendar constants, and the time is midnight in the
     * default zone: day(2021, Calendar.MARCH, 5) gives 5 March 2021 00:00.
     */
    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTime();
    }

    /**
     * Every stored record shares the same dates and vendor, so only the name and createdAt differ,
     * and createdAt is what decides list order in the tests.
     */
    private static Vaccination store(String name, long createdAt) {
        Vaccination vaccination = new Vaccination();
        vaccination.setName(name);
        vaccination.setDate(day(2021, Calendar.MARCH, 5));
        vaccination.setExpiryDate(day(2031, Calendar.MARCH, 5));
        vaccination.setVendor("Acme");
        vaccination.setCreatedAt(new Date(createdAt));
        // updatedAt starts equal to createdAt, as for a record that has never been edited.
        vaccination.setUpdatedAt(vaccination.getCreatedAt());
        vaccination.save();
        return vaccination;
    }

    /**
     * The Activity overload writes into an EditText, while the View overload reads any TextView,
     * which lets one reader serve both list rows and whole screens through the decor view.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the picker button and picks the day in the date dialog it opens. */
    private static DatePickerDialog pick(Activity activity, int button, int year, int month, int day) {
        // The click opens the dialog, getLatestDialog takes the newest one, and the positive
        // answer confirms the day. The dialog is returned so callers can check its limits.
        activity.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        answer(DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    private static ListView populatedList(Activity activity) {
        ListView list = activity.findViewById(R.id.vaccination_list);
        // populateItems makes the ListView create a child view for each adapter item, so
        // getChildAt works without a real layout pass.
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * The id goes in as a long under "VACCINATION_ID", the same extra the list's row click is
     * shown to send.
     */
    private Intent editIntent(Vaccination vaccination) {
        return new Intent(app, EditVaccinationActivity.class)
                .putExtra("VACCINATION_ID", (long) vaccination.getId());
    }

    @Test
    public void listShowsEmptyTextThenAllByCreationAndOpensEditAndAdd() {
        // setup creates, starts and resumes the screen while storage is still empty, so the empty
        // text must be visible.
        ActivityController<VaccinationsActivity> controller =
                Robolectric.buildActivity(VaccinationsActivity.class).setup();
        VaccinationsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list).getVisibility());

        // Tetanus is saved first but with the later createdAt (2000 ms against 1000 ms), so seeing
        // Polio in row 0 shows the list sorts by creation time, not by save order.
        store("Tetanus", 2000);
        Vaccination polio = store("Polio", 1000);
        // Pausing and resuming makes the running screen reload the records saved after it started.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_list).getVisibility());
        ListView list = populatedList(activity);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Polio", text(first, R.id.vaccination_name));
        assertEquals("Exp: 05-Mar-2031", text(first, R.id.vaccination_expiry_date_string));
        assertEquals("Tetanus", text(list.getChildAt(1), R.id.vaccination_name));

        // Clicking row 0, Polio, must start the edit screen carrying Polio's id.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVaccinationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) polio.getId(), edit.getLongExtra("VACCINATION_ID", 0));

        shadowOf(activity).clickMenuItem(R.id.add);
        assertEquals(AddVaccinationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowDeleteAsksAndOnlyYesDeletesThatRecord() {
        // Created at 1000 and 2000 ms, so row 1 is Tetanus.
        store("Polio", 1000);
        store("Tetanus", 2000);
        ListView list = populatedList(Robolectric.setupActivity(VaccinationsActivity.class));

        list.getChildAt(1).findViewById(R.id.delete_vaccination).performClick();
        // Answering no must leave both records in storage.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Vaccination.listAll(Vaccination.class).size());

        list.getChildAt(1).findViewById(R.id.delete_vaccination).performClick();
        // Answering yes removes only Tetanus, both from storage and from the adapter, which then
        // holds just Polio.
        answer(DialogInterface.BUTTON_POSITIVE);
        List<Vaccination> left = Vaccination.listAll(Vaccination.class);
        assertEquals(1, left.size());
        assertEquals("Polio", left.get(0).getName());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Polio", ((Vaccination) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void addFromListPicksDatesAndSavesEveryFieldAndCloses() {
        VaccinationsActivity list = Robolectric.setupActivity(VaccinationsActivity.class);
        shadowOf(list).clickMenuItem(R.id.add);
        AddVaccinationActivity add = Robolectric.buildActivity(AddVaccinationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // A new record shows today's date before any pick.
        String today = format.format(new Date());
        assertEquals(today, text(add.getWindow().getDecorView(), R.id.vaccination_date_string));

        DatePickerDialog picker = pick(add, R.id.vaccination_date_picker, 2020, Calendar.JANUARY, 15);
        // The vaccination date picker's maximum is today, so a future vaccination date cannot be
        // chosen.
        assertEquals(today, format.format(new Date(picker.getDatePicker().getMaxDate())));
        pick(add, R.id.vaccination_expiry_date_picker, 2030, Calendar.JUNE, 1);
        assertEquals("15-Jan-2020", text(add.getWindow().getDecorView(), R.id.vaccination_date_string));
        assertEquals("01-Jun-2030",
                text(add.getWindow().getDecorView(), R.id.vaccination_expiry_date_string));
        text(add, R.id.vaccination_name, "Tetanus");
        text(add, R.id.vendor_name, "Acme");
        text(add, R.id.batch_number, "B1");
        text(add, R.id.lot_number, "L2");
        text(add, R.id.notes, "left arm");
        shadowOf(add).clickMenuItem(R.id.save);

        assertEquals("Saved", latestToast());
        assertTrue(add.isFinishing());
        List<Vaccination> stored = Vaccination.listAll(Vaccination.class);
        assertEquals(1, stored.size());
        Vaccination v = stored.get(0);
        // Joining every field with "|" checks all of them in one assertion and shows every value
        // when one is wrong.
        assertEquals("Tetanus|Acme|B1|L2|left arm|15-Jan-2020|01-Jun-2030",
                String.join("|", v.getName(), v.getVendor(), v.getBatch(), v.getLot(), v.getNotes(),
                        format.format(v.getDate()), format.format(v.getExpiryDate())));
    }

    @Test
    public void addNeedsName() {
        AddVaccinationActivity add = Robolectric.setupActivity(AddVaccinationActivity.class);
        text(add, R.id.vendor_name, "Acme");
        shadowOf(add).clickMenuItem(R.id.save);
        // The expected message comes from the app's string resources, and the screen must stay
        // open with nothing stored.
        assertEquals(app.getString(R.string.error_empty_vaccination_name), latestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, Vaccination.listAll(Vaccination.class).size());
    }

    @Test
    public void addBackClosesWhenEmptyAndAsksWhenTextEntered() {
        AddVaccinationActivity empty = Robolectric.setupActivity(AddVaccinationActivity.class);
        // With every field empty, back closes at once and opens no dialog.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        AddVaccinationActivity add = Robolectric.setupActivity(AddVaccinationActivity.class);
        // Any entered text, here only the notes, makes back ask first. Answering no discards the
        // entry and closes, so nothing is stored.
        text(add, R.id.notes, "left arm");
        add.onBackPressed();
        assertFalse(add.isFinishing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(add.isFinishing());
        assertEquals(0, Vaccination.listAll(Vaccination.class).size());
    }

    @Test
    public void editFromListFillsFieldsAndSaveStoresChanges() {
        store("Polio", 1000);
        VaccinationsActivity list = Robolectric.setupActivity(VaccinationsActivity.class);
        ListView rows = populatedList(list);
        // Opening edit through a row click uses the intent the list really sends, instead of one
        // built by the test.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        EditVaccinationActivity edit = Robolectric.buildActivity(EditVaccinationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View screen = edit.getWindow().getDecorView();
        assertEquals("Polio", text(screen, R.id.vaccination_name));
        assertEquals("05-Mar-2021", text(screen, R.id.vaccination_date_string));
        assertEquals("05-Mar-2031", text(screen, R.id.vaccination_expiry_date_string));
        assertEquals("Acme", text(screen, R.id.vendor_name));

        text(edit, R.id.vaccination_name, "Polio booster");
        text(edit, R.id.lot_number, "L9");
        // Only the vaccination date is picked, so the expiry must keep its stored 05-Mar-2031.
        pick(edit, R.id.vaccination_date_picker, 2022, Calendar.APRIL, 10);
        shadowOf(edit).clickMenuItem(R.id.save);

        assertEquals("Saved", latestToast());
        assertTrue(edit.isFinishing());
        List<Vaccination> stored = Vaccination.listAll(Vaccination.class);
        assertEquals(1, stored.size());
        assertEquals("Polio booster", stored.get(0).getName());
        assertEquals("L9", stored.get(0).getLot());
        assertEquals("10-Apr-2022", format.format(stored.get(0).getDate()));
        assertEquals("05-Mar-2031", format.format(stored.get(0).getExpiryDate()));
    }

    @Test
    public void editBackClosesWhenUnchangedAndAsksWhenChangedAndNameIsRequired() {
        Vaccination vaccination = store("Polio", 1000);
        // Built straight from editIntent and left untouched, so back should close with no dialog.
        EditVaccinationActivity unchanged = Robolectric.buildActivity(EditVaccinationActivity.class,
                editIntent(vaccination)).setup().get();
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        EditVaccinationActivity edit = Robolectric.buildActivity(EditVaccinationActivity.class,
                editIntent(vaccination)).setup().get();
        // With the name cleared, back asks, and yes tries to save. The empty-name check rejects it
        // with a toast and the screen stays open.
        text(edit, R.id.vaccination_name, "");
        edit.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.error_empty_vaccination_name), latestToast());
        assertFalse(edit.isFinishing());

        // Answering no this time discards the change and closes, so the stored name is still
        // Polio.
        edit.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());
        assertEquals("Polio", Vaccination.findById(Vaccination.class, vaccination.getId()).getName());
    }
}

/*
 * Checks the medication list, the add screen and the edit screen through Robolectric against the
 * Medication table. Records are saved directly with store before a screen is set up, and the list
 * is refreshed by pausing and resuming its controller. Back-press questions are answered through
 * the inherited answer helper, which runs the main looper after pressing.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarelio.personalhealthrecord.models.db.Medication;
import com.drarelio.personalhealthrecord.ui.activities.AddMedicationActivity;
import com.drarelio.personalhealthrecord.ui.activities.EditMedicationActivity;
import com.drarelio.personalhealthrecord.ui.activities.MedicationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/** The medication list, adding a medication and editing one. */
public class MedicationsTest extends FreshStateTest {

    /**
     * Used for the edit screens' intents and to read colors and error strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every stored record gets the same quantity and frequency, so tests differ only in name,
     * whether it is still taken, and creation time, which sets list order.
     */
    private static Medication store(String name, boolean taking, long createdAt) {
        Medication medication = new Medication();
        medication.setName(name);
        medication.setQuantity("1 tab");
        medication.setFrequency("daily");
        medication.setStillConsuming(taking);
        medication.setCreatedAt(new Date(createdAt));
        medication.setUpdatedAt(medication.getCreatedAt());
        medication.save();
        return medication;
    }

    /**
     * Builds from the intent so the screen reads the medicine id extra during setup.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes text into a field; the two-argument form below reads it back.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Creates the list's child views, which Robolectric does not do on its own, so rows can be
     * read by position.
     */
    private static ListView populatedList(Activity activity) {
        ListView list = activity.findViewById(R.id.medication_list);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void listShowsEmptyTextThenAllByCreationHighlightsTakenAndOpensEditAndAdd() {
        // The controller is kept so the screen can be paused and resumed after records are added,
        // to make it load them.
        ActivityController<MedicationsActivity> controller =
                Robolectric.buildActivity(MedicationsActivity.class).setup();
        MedicationsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list).getVisibility());

        // "Later" is saved first but with the later creation time, so "Earlier" listed first shows
        // the order follows creation time rather than save order.
        store("Later", false, 2000);
        Medication earlier = store("Earlier", true, 1000);
        // The records were saved after setup, so only this resume makes them appear and hides the
        // empty text.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_list).getVisibility());
        ListView list = populatedList(activity);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Earlier", ((TextView) first.findViewById(R.id.medicine_name)).getText().toString());
        assertEquals("Later", ((TextView) list.getChildAt(1).findViewById(R.id.medicine_name)).getText().toString());
        // A medication still being taken gets the secondary_light background; one no longer taken
        // gets white.
        assertEquals(app.getResources().getColor(R.color.secondary_light),
                ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.white),
                ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        // The row's real item id is passed, and the edit intent must carry the stored medication's
        // id under "MEDICINE_ID".
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMedicationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) earlier.getId(), edit.getLongExtra("MEDICINE_ID", 0));

        shadowOf(activity).clickMenuItem(R.id.add_medication);
        assertEquals(AddMedicationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowDeleteAsksAndOnlyYesDeletesThatRecord() {
        store("Aspirin", true, 1000);
        store("Ibuprofen", false, 2000);
        MedicationsActivity activity = Robolectric.setupActivity(MedicationsActivity.class);
        ListView list = populatedList(activity);

        // Row 1 is Ibuprofen, created at 2000 after Aspirin at 1000.
        list.getChildAt(1).findViewById(R.id.delete_medication).performClick();
        // The negative answer keeps both records.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Medication.listAll(Medication.class).size());

        list.getChildAt(1).findViewById(R.id.delete_medication).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        List<Medication> left = Medication.listAll(Medication.class);
        assertEquals(1, left.size());
        assertEquals("Aspirin", left.get(0).getName());
        // The adapter itself drops the deleted record, so the list shows only Aspirin without
        // reopening the screen.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Aspirin", ((Medication) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void addFromListSavesTakenMedicationWithoutFrequencyAndCloses() {
        ActivityController<MedicationsActivity> controller =
                Robolectric.buildActivity(MedicationsActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.add_medication);
        AddMedicationActivity add = open(AddMedicationActivity.class,
                shadowOf(controller.get()).getNextStartedActivity());
        // "Yes" is preselected, so a medication added without touching the choice is stored as
        // still taken.
        assertEquals(R.id.yes, ((RadioGroup) add.findViewById(R.id.medicine_consuming)).getCheckedRadioButtonId());

        text(add, R.id.medicine_name, "Aspirin");
        text(add, R.id.quantity, "2 tabs");
        // Frequency is left blank and still saves, being stored as an empty string.
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals("Saved", latestToast());
        assertTrue(add.isFinishing());
        // Selects only records stored as still taken, proving the default choice was saved.
        List<Medication> taken = Medication.find(Medication.class, "still_consuming = ?", "1");
        assertEquals(1, taken.size());
        assertEquals("Aspirin", taken.get(0).getName());
        assertEquals("2 tabs", taken.get(0).getQuantity());
        assertEquals("", taken.get(0).getFrequency());

        // The list screen reloads on resume and shows the new record.
        controller.pause().resume();
        assertEquals(1, populatedList(controller.get()).getChildCount());
    }

    @Test
    public void addNeedsNameThenQuantityAndStoresNoWhenChosen() {
        AddMedicationActivity add = Robolectric.setupActivity(AddMedicationActivity.class);
        text(add, R.id.quantity, "1 tab");
        // The name is checked first, so a filled quantity does not help.
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals(app.getString(R.string.error_empty_medicine_name), latestToast());

        text(add, R.id.medicine_name, "Aspirin");
        text(add, R.id.quantity, "");
        shadowOf(add).clickMenuItem(R.id.save);
        // With a name but a blank quantity the quantity error shows, the screen stays open and
        // nothing is stored.
        assertEquals(app.getString(R.string.error_empty_medicine_quantity), latestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, Medication.listAll(Medication.class).size());

        text(add, R.id.quantity, "1 tab");
        ((RadioGroup) add.findViewById(R.id.medicine_consuming)).check(R.id.no);
        // Choosing "No" before saving stores the medication as no longer taken.
        shadowOf(add).clickMenuItem(R.id.save);
        assertTrue(add.isFinishing());
        assertFalse(Medication.listAll(Medication.class).get(0).isStillConsuming());
    }

    @Test
    public void addBackClosesWhenEmptyAndAsksWhenTextEntered() {
        AddMedicationActivity empty = Robolectric.setupActivity(AddMedicationActivity.class);
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        // Back on an empty form closes without any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        AddMedicationActivity add = Robolectric.setupActivity(AddMedicationActivity.class);
        // Text in the frequency field alone is enough to make back ask.
        text(add, R.id.frequency, "daily");
        add.onBackPressed();
        assertFalse(add.isFinishing());
        // The negative answer leaves without saving.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(add.isFinishing());
        assertEquals(0, Medication.listAll(Medication.class).size());
    }

    @Test
    public void editFromListFillsFieldsAndSaveStoresChanges() {
        store("Aspirin", true, 1000);
        MedicationsActivity list = Robolectric.setupActivity(MedicationsActivity.class);
        ListView rows = populatedList(list);
        // Opening edit through the list's own intent checks that its id loads every field.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        EditMedicationActivity edit = open(EditMedicationActivity.class,
                shadowOf(list).getNextStartedActivity());

        assertEquals("Aspirin", text(edit, R.id.medicine_name));
        assertEquals("1 tab", text(edit, R.id.quantity));
        assertEquals("daily", text(edit, R.id.frequency));
        RadioGroup consuming = edit.findViewById(R.id.medicine_consuming);
        assertEquals(R.id.yes, consuming.getCheckedRadioButtonId());

        text(edit, R.id.quantity, "2 tabs");
        consuming.check(R.id.no);
        shadowOf(edit).clickMenuItem(R.id.save);
        assertEquals("Saved", latestToast());
        assertTrue(edit.isFinishing());
        List<Medication> stored = Medication.listAll(Medication.class);
        assertEquals(1, stored.size());
        assertEquals("2 tabs", stored.get(0).getQuantity());
        assertFalse(stored.get(0).isStillConsuming());
    }

    /**
     * Both a missing "MEDICINE_ID" and an id of 0 lead to the error toast and a closed screen.
     */
    @Test
    public void editWithoutIdToastsAndCloses() {
        Intent[] intents = {
                new Intent(app, EditMedicationActivity.class).putExtra("OTHER", 1L),
                new Intent(app, EditMedicationActivity.class).putExtra("MEDICINE_ID", 0L)};
        for (Intent intent : intents) {
            EditMedicationActivity edit = open(EditMedicationActivity.class, intent);
            assertEquals(app.getString(R.string.error_something_wrong), latestToast());
            assertTrue(edit.isFinishing());
        }
    }

    @Test
    public void editBackClosesWhenUnchangedAndAsksWhenChanged() {
        Medication medication = store("Aspirin", true, 1000);
        Intent intent = new Intent(app, EditMedicationActivity.class)
                .putExtra("MEDICINE_ID", (long) medication.getId());
        EditMedicationActivity unchanged = open(EditMedicationActivity.class, intent);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        // An unchanged form closes on back without any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        EditMedicationActivity edit = open(EditMedicationActivity.class, intent);
        ((RadioGroup) edit.findViewById(R.id.medicine_consuming)).check(R.id.no);
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        // Here the positive answer saves the change before closing, which is why the stored record
        // is no longer marked as taken.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertFalse(Medication.findById(Medication.class, medication.getId()).isStillConsuming());
    }
}

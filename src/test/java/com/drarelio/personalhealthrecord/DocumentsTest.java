/*
 * Drives the imaging, diagnosis and doctor-visit list screens and the add and edit document
 * screens through Robolectric, checking both what they show and what ends up in the Document and
 * Attachment tables. SCREENS and TYPES are read in step, so index i pairs a list screen with the
 * document type it is expected to list and to hand to the add screen. Documents are saved straight
 * to the database before a screen is built, since the tests expect the rows to be there once it is
 * set up, and populated must run before a list's rows can be read. Clicks go through the inherited
 * click helper so the main looper runs between them.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarelio.personalhealthrecord.models.db.Attachment;
import com.drarelio.personalhealthrecord.models.db.Document;
import com.drarelio.personalhealthrecord.ui.activities.AddDocumentActivity;
import com.drarelio.personalhealthrecord.ui.activities.DiagnosisActivity;
import com.drarelio.personalhealthrecord.ui.activities.DoctorVisitsActivity;
import com.drarelio.personalhealthrecord.ui.activities.EditDocumentActivity;
import com.drarelio.personalhealthrecord.ui.activities.ImagingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The three document lists, adding a document and editing it. */
public class DocumentsTest extends FreshStateTest {

    /**
     * Used to build the intents for the add and edit screens and to read string resources for
     * expected toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * All three classes must be ImagingActivity or a subclass to fit this list, which is why every
     * list screen is searched by the same R.id.imaging_list.
     */
    private static final List<Class<? extends ImagingActivity>> SCREENS = Arrays.asList(
            ImagingActivity.class, DiagnosisActivity.class, DoctorVisitsActivity.class);
    /**
     * Read by the same index as SCREENS: the first test expects screen i to list only documents of
     * TYPES[i] and to send TYPES[i] to the add screen.
     */
    private static final int[] TYPES = {100, 200, 300};

    /** Clicks, then runs the main looper, which also re-enables ButterKnife's click debouncing. */
    private static Document storeDocument(String name, int type, String notes) {
        // Saves a document of the given type with a fixed document date and the current creation
        // time, and returns it so its generated id can be compared with intent extras.
        Document document = new Document();
        document.setName(name);
        document.setNotes(notes);
        document.setType(type);
        document.setDate(new Date(1500000000000L));
        document.setCreatedAt(new Date());
        document.save();
        return document;
    }

    /**
     * Building from an intent lets the activity read its extras during setup, and making it
     * visible lets isShown checks on its views pass.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * Passes the type under "DOCUMENT_TYPE", the same extra the list screens are asserted to send
     * when their add item is clicked.
     */
    private AddDocumentActivity openAdd(int type) {
        return open(AddDocumentActivity.class,
                new Intent(app, AddDocumentActivity.class).putExtra("DOCUMENT_TYPE", type));
    }

    /**
     * A ListView under Robolectric has no child views until populateItems creates them, so
     * getChildAt would return null without this step.
     */
    private static ListView populated(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * One document of each type is stored first, so each screen's count of 1 shows that the other
     * two types are filtered out.
     */
    @Test
    public void eachListShowsOnlyItsTypeAndOpensAddAndEditForIt() {
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            // Only the second document (type 200) gets notes, so the notes view is expected
            // visible on the diagnosis screen and hidden, with empty text, on the other two.
            String notes = i == 1 ? "Follow up" : "";
            ids[i] = storeDocument("Record " + TYPES[i], TYPES[i], notes).getId();
        }
        for (int i = 0; i < 3; i++) {
            ImagingActivity screen = Robolectric.setupActivity(SCREENS.get(i));
            ListView list = populated(screen, R.id.imaging_list);
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getChildAt(0);
            assertEquals("Record " + TYPES[i],
                    ((TextView) row.findViewById(R.id.document_name)).getText().toString());
            TextView notes = row.findViewById(R.id.document_notes);
            assertEquals(i == 1, notes.isShown());
            assertEquals(i == 1 ? "Follow up" : "", notes.getText().toString());
            // With one row listed, the empty-list text must stay hidden.
            assertFalse(screen.findViewById(R.id.empty_list).isShown());

            shadowOf(screen).clickMenuItem(R.id.add);
            Intent add = shadowOf(screen).getNextStartedActivity();
            assertEquals(AddDocumentActivity.class.getName(), add.getComponent().getClassName());
            assertEquals(TYPES[i], add.getIntExtra("DOCUMENT_TYPE", 0));

            // The id argument passed is 0, while the edit intent is expected to carry the stored
            // document's id, so the screen must take the id from the listed document rather than
            // from the click.
            list.performItemClick(row, 0, 0);
            Intent edit = shadowOf(screen).getNextStartedActivity();
            assertEquals(EditDocumentActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(ids[i], edit.getLongExtra("DOCUMENT_ID", 0));
        }
    }

    /**
     * Each pass stores one document and deletes it, so the table holds exactly that document
     * before the answer and none after.
     */
    @Test
    public void rowDeleteAsksThenDeletesAndTheEmptyTextShows() {
        for (int i = 0; i < 3; i++) {
            storeDocument("Record", TYPES[i], "");
            ImagingActivity screen = Robolectric.setupActivity(SCREENS.get(i));
            ListView list = populated(screen, R.id.imaging_list);
            click(list.getChildAt(0).findViewById(R.id.delete_document));
            // The list screens ask with the support library's AlertDialog, while the add and edit
            // screens ask on back with the platform one.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertEquals(1, Document.count(Document.class));

            // Only after the positive button is the row gone; the count of 1 checked just before
            // shows the first click deletes nothing by itself.
            click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(0, Document.count(Document.class));
            // The adapter already attached to the list is expected to shrink to 0, without
            // reopening the screen, and the empty text then appears.
            assertEquals(0, list.getAdapter().getCount());
            assertTrue(screen.findViewById(R.id.empty_list).isShown());
        }
    }

    @Test
    public void addShowsTheLabelAndHintOfItsTypeAndNoFutureDate() {
        // One row per entry of TYPES, in the same order: the label text, then the hint of the name
        // field.
        String[][] shown = {{"Document name", "e.g. Chest X-ray"}, {"Diagnosis", "e.g. Diabetes"},
                {"Document name", "e.g. Visit to Dr. Smith"}};
        for (int i = 0; i < 3; i++) {
            AddDocumentActivity add = openAdd(TYPES[i]);
            assertEquals(shown[i][0],
                    ((TextView) add.findViewById(R.id.document_name_text)).getText().toString());
            assertEquals(shown[i][1],
                    ((EditText) add.findViewById(R.id.document_name)).getHint().toString());
            // The attachment button is expected on every type but 200, matching that a diagnosis
            // saves without attachments in the next test.
            assertEquals(TYPES[i] != 200, add.findViewById(R.id.add_attachment).isShown());
        }

        AddDocumentActivity add = openAdd(100);
        click(add.findViewById(R.id.document_date_picker));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The maximum date must lie within the last minute before now, so no future date can be
        // picked; the 60000 ms margin covers the time between opening the picker and this check.
        long max = picker.getDatePicker().getMaxDate();
        assertTrue(max <= System.currentTimeMillis() && max > System.currentTimeMillis() - 60000);
    }

    /**
     * Validation runs in order: an empty name is reported first, and only with a name does the
     * missing attachment of a type-100 document block the save.
     */
    @Test
    public void addNeedsANameAndButForADiagnosisAnAttachmentAndBackAsks() {
        AddDocumentActivity imaging = openAdd(100);
        shadowOf(imaging).clickMenuItem(R.id.save);
        assertEquals(app.getString(R.string.error_empty_document_name), latestToast());
        ((EditText) imaging.findViewById(R.id.document_name)).setText("Chest X-ray");
        shadowOf(imaging).clickMenuItem(R.id.save);
        assertEquals(app.getString(R.string.error_minimum_attachment), latestToast());
        assertEquals(0, Document.count(Document.class));

        // Text was entered, so back must open a platform AlertDialog and keep the screen open
        // until it is answered.
        imaging.onBackPressed();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(imaging.isFinishing());
        // The negative answer closes the screen and stores nothing, as the unchanged count of 0
        // shows.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(imaging.isFinishing());
        assertEquals(0, Document.count(Document.class));

        AddDocumentActivity diagnosis = openAdd(200);
        ((EditText) diagnosis.findViewById(R.id.document_name)).setText("Diabetes");
        ((EditText) diagnosis.findViewById(R.id.document_notes)).setText("Type 2");
        shadowOf(diagnosis).clickMenuItem(R.id.save);
        assertEquals("Saved", latestToast());
        assertTrue(diagnosis.isFinishing());
        // The list holds only this document, since the earlier type-100 attempt never saved.
        Document stored = Document.listAll(Document.class).get(0);
        assertEquals("Diabetes", stored.getName());
        assertEquals("Type 2", stored.getNotes());
        assertEquals(200, stored.getType());
        assertTrue(stored.getAttachments().isEmpty());

        // With nothing entered, back closes at once without asking.
        AddDocumentActivity untouched = openAdd(300);
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
    }

    @Test
    public void editOpensWithItsAttachmentsAddsAndDeletesThemAndSaveStores() {
        // The stored attachment gives the edit screen one row to show before anything is added.
        Document visit = storeDocument("Visit", 300, "");
        Attachment old = new Attachment();
        old.setName("old photo");
        old.setType(100);
        old.setDocument(visit);
        old.save();
        DoctorVisitsActivity visits = Robolectric.setupActivity(DoctorVisitsActivity.class);
        ListView visitList = populated(visits, R.id.imaging_list);
        // Opening edit from the list's own intent checks that the id it sends is enough to load
        // the document and its attachments.
        visitList.performItemClick(visitList.getChildAt(0), 0, 0);
        EditDocumentActivity edit = open(EditDocumentActivity.class,
                shadowOf(visits).getNextStartedActivity());
        assertEquals("Visit",
                ((EditText) edit.findViewById(R.id.document_name)).getText().toString());
        ListView list = populated(edit, R.id.attachments_list);
        assertEquals("old photo", ((TextView) list.getChildAt(0)
                .findViewById(R.id.attachment_name)).getText().toString());

        // Granting storage access up front keeps the add-attachment flow from stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.add_attachment));
        // Picks the third entry of the chooser, which is expected to start a picker for a result
        // with request code 112.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(112, pick.requestCode);
        Uri pdf = Uri.parse("content://com.example.docs/report.pdf");
        // Registers bytes for the picked content URI so the screen can read the file when the
        // result comes back.
        shadowOf(app.getContentResolver())
                .registerInputStream(pdf, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pdf));
        // The adapter grew after the result, so the list's children must be created again before
        // reading them.
        list = populated(edit, R.id.attachments_list);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is the old photo, as shown above, so deleting it leaves only the picked PDF, which
        // is why the stored attachment is expected to have type 200 and a .pdf path.
        click(list.getChildAt(0).findViewById(R.id.delete_attachment));
        click(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, list.getAdapter().getCount());

        ((EditText) edit.findViewById(R.id.document_name)).setText("Visit to Dr. Smith");
        shadowOf(edit).clickMenuItem(R.id.save);
        assertEquals("Saved", latestToast());
        assertTrue(edit.isFinishing());
        Document stored = Document.findById(Document.class, visit.getId());
        assertEquals("Visit to Dr. Smith", stored.getName());
        List<Attachment> attachments = stored.getAttachments();
        assertEquals(1, attachments.size());
        assertEquals(200, attachments.get(0).getType());
        assertTrue(attachments.get(0).getLocalPath().endsWith(".pdf"));
    }

    @Test
    public void editWithoutIdToastsAndClosesAndBackWithChangesAsks() {
        // Both a missing "DOCUMENT_ID" and an id of 0 are expected to be treated as no document: a
        // toast, then the screen closes.
        Intent[] noIds = {new Intent(app, EditDocumentActivity.class).putExtra("OTHER", 1L),
                new Intent(app, EditDocumentActivity.class).putExtra("DOCUMENT_ID", 0L)};
        for (Intent noId : noIds) {
            EditDocumentActivity edit = open(EditDocumentActivity.class, noId);
            assertEquals(app.getString(R.string.error_something_wrong), latestToast());
            assertTrue(edit.isFinishing());
        }

        Document visit = storeDocument("Visit", 200, "");
        Intent byId = new Intent(app, EditDocumentActivity.class)
                .putExtra("DOCUMENT_ID", visit.getId());
        // The same intent opens two separate screens, so the second starts from the stored,
        // unchanged document.
        EditDocumentActivity unchanged = open(EditDocumentActivity.class, byId);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        EditDocumentActivity changed = open(EditDocumentActivity.class, byId);
        ((EditText) changed.findViewById(R.id.document_notes)).setText("Follow up");
        changed.onBackPressed();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(changed.isFinishing());
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(changed.isFinishing());
        // The negative answer discarded the new notes, so the stored notes are still empty.
        assertEquals("", Document.findById(Document.class, visit.getId()).getNotes());
    }
}

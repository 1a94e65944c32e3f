/*
 * Robolectric tests of QuickNoteActivity, which edits one note kept through ActivityUtils under
 * KEY. Saving stores the edited text and closes; delete empties both the store and the field at
 * once, with no dialog; leaving after an edit asks whether to save. Each test writes KEY before
 * setupActivity, so the screen loads that note on creation.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.drarelio.personalhealthrecord.ui.activities.QuickNoteActivity;
import com.drarelio.personalhealthrecord.util.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quick note. */
public class QuickNoteTest extends FreshStateTest {

    /**
     * Must match the key the activity reads and writes, since the tests check storage only through
     * ActivityUtils.getString with it.
     */
    private static final String KEY = "KEY_QUICK_NOTES";
    /**
     * The Robolectric application, used as the Context for ActivityUtils in the tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText notes(QuickNoteActivity activity) {
        return activity.findViewById(R.id.notes);
    }

    @Test
    public void storedNoteIsShownAndSaveStoresItAndCloses() {
        ActivityUtils.saveString(app, KEY, "Buy aspirin");
        QuickNoteActivity activity = Robolectric.setupActivity(QuickNoteActivity.class);
        assertEquals("Buy aspirin", notes(activity).getText().toString());

        // append adds to the loaded text, so the stored value becomes "Buy aspirin\nCall Dr Lee".
        notes(activity).append("\nCall Dr Lee");
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Buy aspirin\nCall Dr Lee", ActivityUtils.getString(app, KEY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteClearsTheNoteAtOnceAndBackThenCloses() {
        ActivityUtils.saveString(app, KEY, "Buy aspirin");
        QuickNoteActivity activity = Robolectric.setupActivity(QuickNoteActivity.class);
        // Delete takes effect without confirmation: the store and the field both become "" and the
        // screen stays open.
        shadowOf(activity).clickMenuItem(R.id.delete);
        idle();
        assertEquals("", ActivityUtils.getString(app, KEY));
        assertEquals("", notes(activity).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // After a delete, the empty note counts as unchanged, so Back closes without asking.
        activity.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    /**
     * Replaces the loaded note with "New note" and passes up unchanged to leaveAndStay, leaving
     * the dialog for the caller to answer.
     */
    private static QuickNoteActivity leaveAfterEdit(boolean up) {
        QuickNoteActivity activity = Robolectric.setupActivity(QuickNoteActivity.class);
        notes(activity).setText("New note");
        leaveAndStay(activity, up);
        return activity;
    }

    @Test
    public void leavingWithChangesAsksToSave() {
        ActivityUtils.saveString(app, KEY, "Old note");
        QuickNoteActivity activity = leaveAfterEdit(false);
        // No closes the screen and keeps "Old note"; Yes, below, stores "New note" and closes too.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals("Old note", ActivityUtils.getString(app, KEY));

        activity = leaveAfterEdit(true);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("New note", ActivityUtils.getString(app, KEY));
    }
}

/*
 * Checks the home screen: each tile starts its own screen, the summary tile only toasts until
 * personal details exist, tiles dim while touched, and the WhatsApp menu item either toasts or
 * starts a share chooser. Started screens are read from the activity's shadow queue through
 * nextScreen, and nothing is ever launched for real.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarelio.personalhealthrecord.models.db.PersonalDetails;
import com.drarelio.personalhealthrecord.ui.activities.DiagnosisActivity;
import com.drarelio.personalhealthrecord.ui.activities.DoctorVisitsActivity;
import com.drarelio.personalhealthrecord.ui.activities.HomeActivity;
import com.drarelio.personalhealthrecord.ui.activities.ImagingActivity;
import com.drarelio.personalhealthrecord.ui.activities.MedicationsActivity;
import com.drarelio.personalhealthrecord.ui.activities.PersonalDetailsActivity;
import com.drarelio.personalhealthrecord.ui.activities.QuickNoteActivity;
import com.drarelio.personalhealthrecord.ui.activities.VaccinationsActivity;
import com.drarelio.personalhealthrecord.ui.activities.ViewSummaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home screen's tiles and its WhatsApp invite. */
public class HomeTest extends FreshStateTest {

    /**
     * Takes the oldest started intent off the shadow's queue, so each call sees only screens
     * started since the previous one, and gives null when none was started.
     */
    private static String nextScreen(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // A saved PersonalDetails row is needed, otherwise the summary tile only toasts, as the
        // next test shows, and the loop would find no started screen for it.
        new PersonalDetails().save();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Object[][] tiles = {{R.id.personal_details, PersonalDetailsActivity.class},
                {R.id.medications, MedicationsActivity.class},
                {R.id.doctor_visit, DoctorVisitsActivity.class},
                {R.id.imaging, ImagingActivity.class},
                {R.id.diagnosis, DiagnosisActivity.class},
                {R.id.vaccination, VaccinationsActivity.class},
                {R.id.quick_note, QuickNoteActivity.class},
                {R.id.view_summary, ViewSummaryActivity.class}};
        // Each click is checked against the next started intent right away, so a tile starting the
        // wrong screen fails on that tile.
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            assertEquals(((Class<?>) tile[1]).getName(), nextScreen(home));
        }
    }

    @Test
    public void summaryTileWithoutPersonalDetailsOnlyToasts() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // latestToast runs the main looper, so the toast shows even though this click does not
        // idle it.
        home.findViewById(R.id.view_summary).performClick();
        assertEquals("Please enter your personal details to view summary", latestToast());
        assertNull(nextScreen(home));
    }

    /**
     * Sends one touch event at position 1, 1 timed now, and recycles it so the pooled MotionEvent
     * is reused.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tilesDimWhilePressed() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        for (int id : new int[] {R.id.personal_details, R.id.quick_note, R.id.view_summary}) {
            View tile = home.findViewById(id);
            touch(tile, MotionEvent.ACTION_DOWN);
            // A pressed tile's background is expected at alpha 150 and back at 255, fully opaque,
            // once the finger lifts.
            assertEquals(150, tile.getBackground().getAlpha());
            touch(tile, MotionEvent.ACTION_UP);
            assertEquals(255, tile.getBackground().getAlpha());
        }
    }

    @Test
    public void whatsAppItemSharesInviteOrToastsWhenNotInstalled() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The fresh package manager has no WhatsApp installed, so only a toast is expected and no
        // screen starts.
        shadowOf(home).clickMenuItem(R.id.whatsapp);
        assertEquals("WhatsApp not Installed", latestToast());
        assertNull(nextScreen(home));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package named "com.whatsapp" is enough for the share path to be taken.
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        shadowOf(home).clickMenuItem(R.id.whatsapp);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, aimed at the WhatsApp package and
        // carrying the invite text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("text/plain", send.getType());
        assertEquals(home.getString(R.string.whatsapp_invite_message),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

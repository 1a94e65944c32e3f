/*
 * Robolectric tests of the start path. The splash waits at least 1.5 s of real time, then opens
 * SetPINActivity when no PIN is stored under "PIN", or PINAuthActivity when one is; a Back press
 * during the wait cancels this. SetPINActivity checks and stores a four-digit PIN, sets LOGGED_IN
 * and opens HomeActivity in a fresh task. PINAuthActivity opens HomeActivity only for the stored
 * PIN. waitForSplash sleeps and idles in turns because the splash delay passes on the wall clock.
 */
package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drarelio.personalhealthrecord.ui.activities.HomeActivity;
import com.drarelio.personalhealthrecord.ui.activities.PINAuthActivity;
import com.drarelio.personalhealthrecord.ui.activities.SetPINActivity;
import com.drarelio.personalhealthrecord.ui.activities.SplashActivity;
import com.drarelio.personalhealthrecord.util.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start, setting the PIN and entering it. */
public class StartAndPinTest extends FreshStateTest {

    /**
     * The Robolectric application; activities started from the splash are recorded on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Up to 40 rounds of 100 ms sleep followed by a looper idle, about 4 s at most, stopping as
     * soon as the splash finishes. It returns the next intent started on the application, or null
     * if none was started.
     */
    private Intent waitForSplash(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startLogsAppOpenAndSplashOpensSetPinWhenNoPinIsStored() throws Exception {
        // The "app_open" event is already logged when the test begins, so it is written while the
        // application is created, before any activity.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("app_open")));
        long start = System.currentTimeMillis();
        Intent next = waitForSplash(Robolectric.setupActivity(SplashActivity.class));
        // Measured around the whole wait, so this proves the splash held for at least 1500 ms
        // before moving on.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals(SetPINActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOpensPinEntryWhenPinIsStoredAndBackStopsIt() throws Exception {
        ActivityUtils.saveString(app, "PIN", "1234");
        Intent next = waitForSplash(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(PINAuthActivity.class.getName(), next.getComponent().getClassName());

        // A second splash gets Back while waiting. The 1700 ms sleep outlasts the 1500 ms delay,
        // yet the splash must just finish and start nothing.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Types both entries and presses the set button, returning the activity so the caller can
     * check the toast and any started activity.
     */
    private SetPINActivity setPin(String pin, String retype) {
        SetPINActivity activity = Robolectric.setupActivity(SetPINActivity.class);
        ((EditText) activity.findViewById(R.id.pin)).setText(pin);
        ((EditText) activity.findViewById(R.id.retype_pin)).setText(retype);
        activity.findViewById(R.id.set_pin).performClick();
        return activity;
    }

    @Test
    public void setPinStoresItAndOpensHomeInFreshTask() {
        SetPINActivity activity = Robolectric.setupActivity(SetPINActivity.class);
        assertTrue(activity.findViewById(R.id.terms_and_conditions).isShown());
        ((EditText) activity.findViewById(R.id.pin)).setText("4321");
        EditText retype = activity.findViewById(R.id.retype_pin);
        retype.setText("4321");
        // The Done action on the retype field submits the same way as the button.
        retype.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("4321", ActivityUtils.getString(app, "PIN"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("LOGGED_IN", false));
        assertEquals("PIN set successfully", latestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means Home starts a new task, so Back from Home cannot return
        // to the PIN screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setPinRejectsShortPinShortRetypeAndMismatch() {
        // Checks run in order: "12" fails the length rule first, a short retype fails next, and
        // two four-digit PINs that differ fail last. After each case, the PIN is still "" and
        // nothing is started.
        String[][] cases = {{"12", "12", "Please enter 4digit PIN"},
                {"1234", "12", "Please retype the PIN"},
                {"1234", "1235", "PIN not matching"}};
        for (String[] c : cases) {
            SetPINActivity activity = setPin(c[0], c[1]);
            assertEquals(c[2], latestToast());
            assertEquals("", ActivityUtils.getString(app, "PIN"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void pinEntryOpensHomeOnlyForTheStoredPin() {
        // The PIN is compared as a string, so the leading zero counts. "123" is too short, and
        // "1230" has the right length but the wrong digits.
        ActivityUtils.saveString(app, "PIN", "0123");
        PINAuthActivity activity = Robolectric.setupActivity(PINAuthActivity.class);
        EditText pin = activity.findViewById(R.id.pin);

        pin.setText("123");
        activity.findViewById(R.id.proceed).performClick();
        assertEquals("Please enter 4digit PIN", latestToast());
        pin.setText("1230");
        activity.findViewById(R.id.proceed).performClick();
        assertEquals("PIN not matching", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pin.setText("0123");
        // Done on the PIN field submits like the proceed button.
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

package com.drarelio.personalhealthrecord;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Every test starts as a fresh app process would: Robolectric keeps one process for all tests, so
 * what the libraries hold per process is reset here, whatever order the tests run in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FreshStateTest {

    @Before
    public void freshProcessState() {
        // ButterKnife ignores clicks until a posted runnable re-enables them; a test that ended
        // before it ran must not block the next test's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the roots it read once per process, but every test has a new
        // external files folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The latest toast's text, once the main looper has shown what was posted. */
    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks, then runs the main looper, which also re-enables ButterKnife's click debouncing. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves by back or by the up arrow, and checks that the screen stays open to ask. */
    protected static void leaveAndStay(Activity activity, boolean up) {
        if (up) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
        } else {
            activity.onBackPressed();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    /** Presses a button of the latest dialog, the platform's or the support library's kind. */
    protected static Button answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        click(button);
        return button;
    }
}

/*
 * Runs the app once as a device would and prints what it shows; it checks nothing. It resolves the
 * launcher activity from the manifest and starts it, then polls until that activity starts another
 * one or finishes. Then it opens the started screen, if any, and prints the screen's class name
 * and every visible text.
 */
package com.drarelio.personalhealthrecord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric, the host here, creates the Application from the manifest; this
 * launches the activity that the launcher intent resolves to, as a device would, lets the splash
 * run out, opens the screen that the app started and prints it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves the activity whose manifest filter has MAIN and LAUNCHER. If there is none,
        // launcher is null and the next line throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // Names the component explicitly, as a launcher's intent does, so the activity receives a
        // complete intent.
        launch.setClassName(app, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().visible().get();
        Intent next;
        // No time limit: it sleeps 100 ms and idles the main looper until an activity is started
        // or the first one finishes.
        while ((next = shadowOf(app).getNextStartedActivity()) == null && !activity.isFinishing()) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first started intent is followed. If the activity finished without starting
        // one, the first activity itself is printed.
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, along with its whole
     * subtree. For a TextView it prints the text, or the hint when the text is empty, indented by
     * two spaces; views with neither print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

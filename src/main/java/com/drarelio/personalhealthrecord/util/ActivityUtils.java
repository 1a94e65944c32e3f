package com.drarelio.personalhealthrecord.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * Helpers shared by the screens: stored strings, the logged-in flag, toasts, the keyboard,
 * spinners, dates and intents.
 */
public class ActivityUtils {

    private static final String KEY_LOGGED_IN = "LOGGED_IN";

    /**
     * The stored string under key, or "" when none is stored.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static String getPreference(Context context, String key) {
        return getString(context, key);
    }

    public static void saveString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setLoggedIn(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_LOGGED_IN, true).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    public static void showProgress(Activity activity) {
        ProgressDialog.show(activity, null, "Please wait...", true);
    }

    /**
     * The position of the spinner item whose text is value, or 0, the "not chosen" item, when
     * there is none.
     */
    public static int getSpinnerIndex(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares the days of two dates, ignoring the time of day: 0 for the same day, else negative
     * or positive as first is before or after second.
     */
    public static int compareDates(Date first, Date second) {
        return Long.compare(dayOf(first), dayOf(second));
    }

    private static long dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether any activity on the device takes the intent.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return canHandleIntent(context, intent);
    }
}

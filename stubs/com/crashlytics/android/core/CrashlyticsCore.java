package com.crashlytics.android.core;

import android.util.Log;

/**
 * Stand-in for the crash reporter's core (not served): every logged exception is written to the
 * log under the tag Crashlytics.
 */
public class CrashlyticsCore {

    public void logException(Throwable throwable) {
        Log.e("Crashlytics", "Exception logged", throwable);
    }
}

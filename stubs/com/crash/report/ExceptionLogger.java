package com.crash.report;

import android.util.Log;

/**
 * Stand-in for the crash reporter's exception logger (not served): every logged exception is
 * written to the log under the tag ExceptionLogger.
 */
public class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";
    private static final ExceptionLogger instance = new ExceptionLogger();

    public final Core core = new Core();

    public static ExceptionLogger getInstance() {
        return instance;
    }

    public static void logException(Throwable throwable) {
        instance.core.logException(throwable);
    }

    public static class Core {
        public void logException(Throwable throwable) {
            Log.e(TAG, "Exception logged", throwable);
        }
    }
}

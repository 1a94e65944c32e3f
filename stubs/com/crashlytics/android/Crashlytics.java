package com.crashlytics.android;

import com.crash.report.ExceptionLogger;

/**
 * Stand-in for the crash reporter's static logger (not served); it hands on to
 * com.crash.report.ExceptionLogger.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        ExceptionLogger.logException(throwable);
    }
}

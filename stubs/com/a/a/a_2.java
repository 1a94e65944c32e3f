package com.a.a;

import a.a.a.a.i;

import com.crash.report.ExceptionLogger;

/**
 * Stand-in for the crash-reporting kit (not served): the kit handed to the entry point, and the
 * static a(Throwable) that the screens call, which writes the exception to the log.
 */
public class a_2 implements i {

    public static void a(Throwable throwable) {
        ExceptionLogger.logException(throwable);
    }
}

/*
 * Sends Firebase Analytics events through one shared static FirebaseAnalytics instance. initialize
 * sets it eagerly, and getAnalytics creates it on first use otherwise, so the log methods work
 * whether or not initialize ran first.
 */
package com.drarelio.personalhealthrecord.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private static FirebaseAnalytics analytics;

    public static void initialize(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logAppOpen(Context context) {
        getAnalytics(context).logEvent("app_open", new Bundle());
    }

    public static FirebaseAnalytics getAnalytics(Context context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    public static void logSelectContent(Context context, String itemId, String contentType) {
        Bundle bundle = new Bundle();
        // These keys match Firebase's standard item_id and content_type parameters for
        // select_content.
        bundle.putString("item_id", itemId);
        bundle.putString("content_type", contentType);
        getAnalytics(context).logEvent("select_content", bundle);
    }
}

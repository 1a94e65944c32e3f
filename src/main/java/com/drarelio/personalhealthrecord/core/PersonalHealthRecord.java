/*
 * Application subclass that runs once per process start: after the Sugar ORM base setup it starts
 * crash reporting through Fabric, then analytics.
 */
package com.drarelio.personalhealthrecord.core;

import com.crashlytics.android.Crashlytics;
import com.orm.SugarApp;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;

import io.fabric.sdk.android.Fabric;

public class PersonalHealthRecord extends SugarApp {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String logTag = "PersonalHealthRecord";

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build()
        );

        // Analytics is initialized here, before the app-open event is logged on the next line.
        AnalyticsHelper.initialize(this);
        AnalyticsHelper.logAppOpen(getApplicationContext());
    }
}

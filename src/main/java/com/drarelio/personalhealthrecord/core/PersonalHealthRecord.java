package com.drarelio.personalhealthrecord.core;

import a.a.a.a.c;
import a.a.a.a.i;

import com.a.a.a_2;
import com.orm.SugarApp;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;

public class PersonalHealthRecord extends SugarApp {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String logTag = "PersonalHealthRecord";

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs only after super.onCreate has returned; analytics is initialized next, and the
        // app-open event is logged only after that.
        c.a(new c.a_2(this)
                .a(new i[]{new a_2()})
                .a(true)
                .a()
        );

        AnalyticsHelper.initialize(this);
        AnalyticsHelper.logAppOpen(getApplicationContext());
    }
}

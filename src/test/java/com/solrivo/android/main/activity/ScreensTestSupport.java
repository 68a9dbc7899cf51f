package com.solrivo.android.main.activity;

import android.content.Context;

import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.PreferenceHelper;

import data.Database;

/** Shared steps of the drawer-screen tests. */
final class ScreensTestSupport {

    /** The shipped word data, ready as after a first run. */
    static Database readyData(Context context) throws Exception {
        // Preferences are written after the data is prepared and before any activity is built, so
        // the screen reads them when it is created.
        Database database = BackgroundTestData.prepare(context);
        PreferenceHelper.putInt(context, "a43", 16);
        PreferenceHelper.putBoolean(context, "k76", true);
        return database;
    }
}

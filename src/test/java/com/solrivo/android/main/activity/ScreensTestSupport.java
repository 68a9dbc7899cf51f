package com.solrivo.android.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.PreferenceHelper;

import java.util.concurrent.Callable;

import data.Database;

/** Shared steps of the drawer-screen tests. */
final class ScreensTestSupport {

    /** Runs the main looper until the condition holds; the screens' own threads post back to it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The shipped word data, ready as after a first run. */
    static Database readyData(Context context) throws Exception {
        Database database = BackgroundTestData.prepare(context);
        PreferenceHelper.putInt(context, "a43", 16);
        PreferenceHelper.putBoolean(context, "k76", true);
        return database;
    }
}

package com.solrivo.android.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import data.Database;

/** The shipped word data, unpacked and prepared the way the first run does it, and the tests' waiting steps. */
public class BackgroundTestData {

    /**
     * Unpacks every entry of the "font" asset, read as a zip, flat into the data path under its
     * entry name, then opens and prepares the database.
     */
    public static Database prepare(Context context) throws Exception {
        File dir = new File(AppPaths.getDataPath(context));
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open("font"))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, entry.getName()))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = zip.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
        }
        Database database = Util.getDatabase(context);
        Util.prepareDatabase(context, database);
        return database;
    }

    /** Runs the main looper until the condition holds; the app's own threads post back to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of main-looper work plus 10 ms of real time, so at least about 5 s. The
        // final assert reports the failure if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // idle() only runs the main looper, so the sleep lets background threads make
            // progress.
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    public static void settle() {
        // Runs main-looper tasks, including those delayed by up to 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}

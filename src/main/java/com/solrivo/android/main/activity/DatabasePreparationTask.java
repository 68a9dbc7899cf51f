/*
 * Builds or updates the word database on a background thread while a progress dialog is shown. It
 * makes sure the database folder exists and the "font" asset zip is extracted, opens the database
 * and requires a "words" table. When checkDataReady reports false, it then runs a chain of
 * upgrade, import, restore and index steps. Each exit clears activity.preparingData. The success
 * path refreshes the widgets and, on the UI thread, dismisses the dialog, unlocks orientation,
 * reopens the database and posts an ActivityRefreshTask.
 */
package com.solrivo.android.main.activity;

import android.app.Dialog;

import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.AppUpdateHelper;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.io.File;

import data.Database;

class DatabasePreparationTask implements Runnable {
    final DBhandlerActivityActivity activity;
    final Dialog dialog;

    DatabasePreparationTask(DBhandlerActivityActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public void run() {
        boolean ready;
        // A missing parent folder is created; if mkdirs returns false, ready is false and
        // extraction is skipped.
        if (!new File(AppPaths.getDatabasePath(activity))
                .getParentFile().exists()) {
            ready = new File(AppPaths.getDatabasePath(activity))
                    .getParentFile().mkdirs();
        } else {
            ready = true;
        }
        if (ready) {
            try {
                // Extraction must succeed before the database is opened; an exception from it
                // counts the same as a false result.
                ready = activity.extractAssetZip("font");
            } catch (Exception e) {
                e.printStackTrace();
                ready = false;
            }
            if (!ready) activity.dismissThenRefresh(null);
        }
        if (!ready) {
            activity.preparingData = false;
            activity.dismissThenRefresh(dialog);
            return;
        }
        activity.initDatabase();
        // A database that cannot be opened or has no words table is closed, its file deleted and
        // the field nulled, so no partial database is left in place.
        if (activity.database == null
                || !Util.tableExists(activity.database, "words")) {
            if (activity.database != null) activity.database.close();
            new File(AppPaths.getDatabasePath(activity)).delete();
            activity.database = null;
            activity.preparingData = false;
            activity.dismissThenRefresh(dialog);
            return;
        }
        activity.preparingData = false;
        // The update chain runs only when checkDataReady reports false; otherwise control goes
        // straight to the widget refresh.
        if (!activity.checkDataReady()) {
            Util.prepareDatabase(activity, activity.database);
            Database db = activity.database;
            try {
                // b_only is built only when it is missing, so a rerun does not insert its rows
                // again.
                if (!Util.tableExists(db, "b_only")) {
                    db.beginTransaction();
                    db.execSQL("create table if not exists b_only(word TEXT PRIMARY KEY)");
                    // UNION already drops duplicate meanings across the second and words tables,
                    // so each distinct value is inserted once under the word primary key.
                    db.execSQL("INSERT INTO b_only ( word ) SELECT DISTINCT w FROM ( SELECT meaning AS w FROM second UNION SELECT meaning AS w FROM words)");
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } catch (Exception e) { e.printStackTrace(); }
            // Closes any transaction left open when an exception struck between beginTransaction
            // and endTransaction; anything this call throws is ignored.
            try { db.endTransaction(); } catch (Exception ignored) {}
            // Each step has its own try, so a failing step is printed and the later steps still
            // run.
            try { Util.upgradeDatabase(activity.database); } catch (Exception e) { e.printStackTrace(); }
            try { Util.importWords(activity, activity.database, new File(AppPaths.getWordFilePath(activity))); } catch (Exception e) { e.printStackTrace(); }
            try { Util.restoreUserData(activity, activity.database); } catch (Exception e) { e.printStackTrace(); }
            // applyUpdate is the one step not wrapped in a try, so an exception from it leaves run
            // before the UI-thread block below.
            AppUpdateHelper.applyUpdate(activity);
            try { Util.updateWordIndex(activity, activity.database); } catch (Exception e) { e.printStackTrace(); }
            try { Util.updateHistory(activity, activity.database); } catch (Exception e) { e.printStackTrace(); }
            try { Util.rebuildWordCache(activity.database, null, 0, activity); } catch (Exception e) { e.printStackTrace(); }
            try { Util.finishDatabaseUpdate(activity, activity.database); } catch (Exception e) { e.printStackTrace(); }
        }
        // Widgets placed before the data was there get their word now
        Util.updateWordOfTheDayWidgets(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreferenceHelper.putInt(activity, "a43", 16);
                // A failed dismiss is ignored, so the orientation unlock and the database reopen
                // still happen.
                try { dialog.dismiss(); } catch (Exception ignored) {}
                Util.unlockOrientation(activity);
                // The database is opened again on the UI thread, and the refresh is posted only if
                // that yields a non-null database.
                activity.initDatabase();
                if (activity.database != null) {
                    activity.runOnUiThread(new ActivityRefreshTask(activity));
                }
            }
        });
    }
}

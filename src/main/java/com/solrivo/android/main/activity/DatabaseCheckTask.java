/*
 * Decides whether the word database can be opened directly or must first be prepared. When the
 * intent's "updated" extra is not true and Util.isDatabaseReady passes, it opens the database and
 * posts an ActivityRefreshTask. Otherwise, on the UI thread, it sets the preparing flag, locks
 * orientation, shows a progress dialog and hands that dialog to a DatabasePreparationTask on a new
 * thread.
 */
package com.solrivo.android.main.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.solrivo.android.main.utility.Util;

class DatabaseCheckTask implements Runnable {
    final DBhandlerActivityActivity activity;
    DatabaseCheckTask(DBhandlerActivityActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        // An app update, signalled by the "updated" extra, always takes the preparation path, even
        // when the data looks ready.
        if (!activity.getIntent().getBooleanExtra("updated", false) && Util.isDatabaseReady(activity)) {
            activity.initDatabase();
            // If initDatabase leaves database null, the task ends here with no refresh and no
            // dialog.
            if (activity.database != null)
                activity.runOnUiThread(new ActivityRefreshTask(activity));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // DatabasePreparationTask clears the flag again.
                activity.preparingData = true;
                // A failure while reading or locking the orientation is only printed; the dialog
                // and the preparation still go ahead.
                try {
                    // Fix the requested orientation while the database is being prepared
                    int orientation = activity.getResources().getConfiguration().orientation;
                    // Locks the current orientation so a rotation cannot recreate the activity
                    // mid-preparation.
                    if      (orientation == Configuration.ORIENTATION_PORTRAIT) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    else if (orientation == 9) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    else if (orientation == 8) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    else if (orientation == Configuration.ORIENTATION_LANDSCAPE) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } catch (Exception e) { e.printStackTrace(); }
                AlertDialog loading = Util.showProgressDialog(activity, "Please Wait...",
                        activity.getIntent().getBooleanExtra("updated", false)
                                ? "Data update is ongoing for app update"
                                : "App is preparing word database");
                // Preparation runs on its own thread so the UI thread stays free to show the
                // dialog, which DatabasePreparationTask dismisses when it finishes.
                new Thread(new DatabasePreparationTask(activity, loading)).start();
            }
        });
    }
}

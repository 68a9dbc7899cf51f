/*
 * Warns the user with a long toast that the data is corrupted, then calls Util.resetData with the
 * activity, its database and handler, and false.
 */
package com.solrivo.android.main.activity;

import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

class DataResetTask implements Runnable {
    final DBhandlerActivityActivity activity;
    DataResetTask(DBhandlerActivityActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        Util.showToast(activity, "Data is corrupted, Trying to reset", Toast.LENGTH_LONG);
        Util.resetData(activity, activity.database, activity.handler, false);
    }
}

/*
 * Passes the activity's tts field and the activity to Util.initSpeech, and does nothing else.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Util;

class DatabaseBackupTask implements Runnable {
    final DBhandlerActivityActivity activity;
    DatabaseBackupTask(DBhandlerActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Util.initSpeech(activity.tts, activity);
    }
}

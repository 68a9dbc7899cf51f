package com.solrivo.android.main.activity;

/** Posted to UI thread to refresh activity data after successful load. */
class ActivityRefreshTask implements Runnable {
    /**
     * Posted to the main thread once the database is open.
     */
    final DBhandlerActivityActivity activity;
    ActivityRefreshTask(DBhandlerActivityActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.onDataLoaded();
    }
}

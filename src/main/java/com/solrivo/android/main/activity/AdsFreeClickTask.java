package com.solrivo.android.main.activity;

/**
 * Background step of the "Ads free full version" tap; the first commit gives it no body,
 * the store page is opened by the caller.
 */
class AdsFreeClickTask implements Runnable {
    final DBhandlerActivityActivity activity;

    AdsFreeClickTask(DBhandlerActivityActivity activity) {
        this.activity = activity;
    }

    /**
     * Running this task has no effect of its own.
     */
    @Override
    public void run() {
    }
}

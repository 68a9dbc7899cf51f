/*
 * Posted to the UI thread by UpdateWordTask when the word is in the history table.
 */
package com.solrivo.android.main.activity;

class ReloadHistoryTask implements Runnable {
    final UpdateWordTask updateTask;

    ReloadHistoryTask(UpdateWordTask task) {
        this.updateTask = task;
    }

    public void run() {
        updateTask.activity.reloadHistory();
    }
}

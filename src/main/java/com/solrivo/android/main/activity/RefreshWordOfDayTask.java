/*
 * Posted to the UI thread by UpdateWordTask when the word is in the word-of-day table.
 */
package com.solrivo.android.main.activity;

class RefreshWordOfDayTask implements Runnable {
    final UpdateWordTask updateTask;

    RefreshWordOfDayTask(UpdateWordTask task) {
        this.updateTask = task;
    }

    public void run() {
        updateTask.activity.refreshWordOfDay();
    }
}

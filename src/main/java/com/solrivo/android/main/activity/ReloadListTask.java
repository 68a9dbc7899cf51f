/*
 * Posted to the UI thread by UpdateWordTask when the updated word is a favourite.
 */
package com.solrivo.android.main.activity;

class ReloadListTask implements Runnable {
    final UpdateWordTask updateTask;

    ReloadListTask(UpdateWordTask task) {
        this.updateTask = task;
    }

    public void run() {
        updateTask.activity.reloadWordList();
    }
}

/*
 * Posted last by UpdateWordTask to show the updating message with the word and its new meaning.
 */
package com.solrivo.android.main.activity;

class ShowUpdateMessageTask implements Runnable {
    final UpdateWordTask updateTask;

    ShowUpdateMessageTask(UpdateWordTask task) {
        this.updateTask = task;
    }

    public void run() {
        updateTask.activity.showUpdateMessage("Updating", "updated", updateTask.word, updateTask.meaning);
    }
}

/*
 * Runs on the UI thread after a word update: an empty adapter is refiltered by the updated word,
 * otherwise the entry loaded by UpdateWordTask is added to it.
 */
package com.solrivo.android.main.activity;

import model.HistoryEntry;

class RefreshCursorTask implements Runnable {
    final UpdateWordTask updateTask;
    final HistoryEntry entry;

    RefreshCursorTask(UpdateWordTask task, HistoryEntry historyEntry) {
        this.updateTask = task;
        this.entry = historyEntry;
    }

    public void run() {
        if (updateTask.activity.adapter.isEmpty()) {
            updateTask.activity.adapter.filterByWord(updateTask.word);
        } else {
            updateTask.activity.adapter.addEntry(this.entry);
        }
    }
}

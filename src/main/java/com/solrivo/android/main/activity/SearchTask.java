/*
 * Looks up the typed text in the database on the serial executor, then posts the result through
 * the activity's handler to UpdateButtonsTask, where null means no match.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Util;

class SearchTask implements Runnable {
    final WordTextWatcher watcher;
    final CharSequence sequence;

    SearchTask(WordTextWatcher textWatcher, CharSequence text) {
        this.watcher = textWatcher;
        this.sequence = text;
    }

    public void run() {
        String text = Util.searchWord(this.sequence.toString(), watcher.activity.database);
        watcher.activity.handler.post(new UpdateButtonsTask(this, text));
    }
}

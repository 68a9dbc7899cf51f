package com.solrivo.android.main.activity;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

/**
 * Runs on the handler's thread after a background lookup and swaps which of the two buttons is the
 * enabled, highlighted one depending on whether the lookup found a match.
 */
class UpdateButtonsTask implements Runnable {
    final SearchTask searchTask;
    final String text;

    UpdateButtonsTask(SearchTask task, String text) {
        this.searchTask = task;
        this.text = text;
    }

    public void run() {
        try {
            // A failing setText ends the task before any button state is changed, so the buttons
            // keep their previous look.
            searchTask.watcher.meaningText.setText(this.text);
        } catch (Exception exception) {
            return;
        }
        // A null result means no match, so the send button becomes the active one and the update
        // button is greyed out with the theme text color.
        if (this.text == null) {
            searchTask.watcher.sendButton.setEnabled(true);
            searchTask.watcher.sendButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
            searchTask.watcher.updateButton.setEnabled(false);
            searchTask.watcher.updateButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
            searchTask.watcher.sendButton.setTextColor(searchTask.watcher.activity.getResources().getColor(R.color.white));
            searchTask.watcher.updateButton.setTextColor(searchTask.watcher.activity.getResources().getColor(Util.getThemeTextColor(searchTask.watcher.activity)));
            return;
        }
        // A non-null result is the reverse case: the update button is active with white text and
        // the send button takes the theme color.
        searchTask.watcher.sendButton.setEnabled(false);
        searchTask.watcher.updateButton.setEnabled(true);
        searchTask.watcher.sendButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
        searchTask.watcher.updateButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
        searchTask.watcher.sendButton.setTextColor(searchTask.watcher.activity.getResources().getColor(Util.getThemeTextColor(searchTask.watcher.activity)));
        searchTask.watcher.updateButton.setTextColor(searchTask.watcher.activity.getResources().getColor(R.color.white));
    }
}

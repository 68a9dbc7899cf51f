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

    UpdateButtonsTask(SearchTask task, String s) {
        this.searchTask = task;
        this.text = s;
    }

    public void run() {
        try {
            // A failing setText ends the task before any button state is changed, so the buttons
            // keep their previous look.
            searchTask.watcher.editText.setText(this.text);
        } catch (Exception exception) {
            return;
        }
        // A null result means no match, so the second button becomes the active one and the first
        // is greyed out with the theme text color.
        if (this.text == null) {
            searchTask.watcher.secondButton.setEnabled(true);
            searchTask.watcher.secondButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
            searchTask.watcher.firstButton.setEnabled(false);
            searchTask.watcher.firstButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
            searchTask.watcher.secondButton.setTextColor(searchTask.watcher.activity.getResources().getColor(R.color.white));
            searchTask.watcher.firstButton.setTextColor(searchTask.watcher.activity.getResources().getColor(Util.getThemeTextColor(searchTask.watcher.activity)));
            return;
        }
        // A non-null result is the reverse case: the first button is active with white text and
        // the second takes the theme color.
        searchTask.watcher.secondButton.setEnabled(false);
        searchTask.watcher.firstButton.setEnabled(true);
        searchTask.watcher.secondButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
        searchTask.watcher.firstButton.setBackground(searchTask.watcher.activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
        searchTask.watcher.secondButton.setTextColor(searchTask.watcher.activity.getResources().getColor(Util.getThemeTextColor(searchTask.watcher.activity)));
        searchTask.watcher.firstButton.setTextColor(searchTask.watcher.activity.getResources().getColor(R.color.white));
    }
}

package com.solrivo.android.main.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

/**
 * Watches the word field of the add/update dialog and refreshes the clear button and the button
 * states on every edit.
 */
class WordTextWatcher implements TextWatcher {
    final DictionaryActivity activity;
    final TextView updateButton;
    final TextView sendButton;
    final EditText meaningText;

    WordTextWatcher(DictionaryActivity dictionaryActivity, TextView updateButton, TextView sendButton, EditText meaningText) {
        this.activity = dictionaryActivity;
        this.updateButton = updateButton;
        this.sendButton = sendButton;
        this.meaningText = meaningText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Nothing happens until the dialog view exists and both buttons were supplied, so an early
        // or partial setup is ignored.
        if (sequence != null && activity.dialogView != null) {
            if (updateButton != null && this.sendButton != null) {
                // A failure there is only logged so the button update below still runs.
                try {
                    activity.updateClearButton(sequence, this.activity.dialogView.findViewById(R.id.addUpdateclear_word));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Blank or whitespace-only input clears the meaning field and resets both buttons
                // to the neutral look without starting a search.
                if (sequence.toString().trim().isEmpty()) {
                    meaningText.setText("");
                    this.sendButton.setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
                    this.updateButton.setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
                    this.sendButton.setTextColor(activity.getResources().getColor(Util.getThemeTextColor(activity)));
                    this.updateButton.setTextColor(activity.getResources().getColor(Util.getThemeTextColor(activity)));
                    return;
                }
                // Each keystroke's text is looked up in turn on one serial executor, so the results
                // are posted in typing order and the last keystroke decides the button state.
                AsyncTask.SERIAL_EXECUTOR.execute(new SearchTask(this, sequence.toString()));
            }
        }
    }
}

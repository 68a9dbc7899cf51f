/*
 * Keeps the settings search bar's clear action and back button in step with its text, and strips a
 * leading space or punctuation mark. Empty text hides the clear action and shows the back button.
 * Other text hides the back button and, unless it is trimmed or mid-completion, shows the clear
 * action.
 */
package com.solrivo.android.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bddroid.android.russian.R;

/** Search bar text watcher for settings search panel. */
class SettingsTextWatcher implements TextWatcher {
    final ActivitySettings settings;
    SettingsTextWatcher(ActivitySettings settings) { this.settings = settings; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (s == null || s.length() == 0) {
                settings.findViewById(R.id.tv_clear_action).setVisibility(View.INVISIBLE);
                settings.findViewById(R.id.tv_right_back).setVisibility(View.VISIBLE);
                return;
            }
            settings.findViewById(R.id.tv_right_back).setVisibility(View.INVISIBLE);
            // While the dropdown fills in a completion, the text is left as it is and the clear
            // action's visibility is not changed.
            if (settings.searchView.isPerformingCompletion()) return;
            String newText = s.toString();
            if (newText != null && !newText.isEmpty()) {
                if (newText.startsWith(" ")  || newText.startsWith("'") || newText.startsWith("\"") ||
                    newText.startsWith(";")  || newText.startsWith(",") || newText.startsWith(":")  ||
                    newText.startsWith("?")  || newText.startsWith("!")) {
                    // setText fires this watcher again with the shorter text, so leading marks are
                    // removed one per pass; for example, " ?a" becomes "?a" and then "a".
                    settings.searchView.setText(newText.substring(1));
                    return;
                }
            }
            settings.findViewById(R.id.tv_clear_action).setVisibility(View.VISIBLE);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override public void afterTextChanged(Editable s) {}
}

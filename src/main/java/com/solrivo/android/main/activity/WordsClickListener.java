/*
 * Opens the option page for word choices by setting activity.prefKey to b17, loading the word
 * options and title, and showing page 2.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.bddroid.android.russian.R;

class WordsClickListener implements View.OnClickListener {
    final WordSearchActivity activity;
    WordsClickListener(WordSearchActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.prefKey = "b17";
        activity.options = activity.wordOptions;
        activity.optionTitle = activity.getResources().getString(R.string.paraules);
        activity.showPage(2);
    }
}

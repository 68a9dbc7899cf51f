/*
 * Opens the option page for difficulty by setting activity.prefKey to b16, loading the difficulty
 * options and title, and showing page 2. GridCellTouchListener saves a tapped value under that
 * key.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.bddroid.android.russian.R;

class DifficultyClickListener implements View.OnClickListener {
    final WordSearchActivity activity;
    DifficultyClickListener(WordSearchActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.prefKey  = "b16";
        activity.options  = activity.difficultyOptions;
        activity.optionTitle  = activity.getResources().getString(R.string.dificultat);
        activity.showPage(2);
    }
}

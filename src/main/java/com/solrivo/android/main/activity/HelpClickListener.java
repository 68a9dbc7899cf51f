/*
 * Opens the option page for help by setting activity.prefKey to b18, loading the help options and
 * title, and showing page 2.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.bddroid.android.russian.R;

class HelpClickListener implements View.OnClickListener {
    final WordSearchActivity activity;
    HelpClickListener(WordSearchActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.prefKey = "b18";
        activity.options = activity.helpOptions;
        activity.optionTitle = activity.getResources().getString(R.string.ajuda);
        activity.showPage(2);
    }
}

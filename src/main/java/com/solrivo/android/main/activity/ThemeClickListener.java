/*
 * Points the option page at the theme choices and their title, then shows page 2;
 * GridCellTouchListener saves a tapped value under the key set here.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.bddroid.android.russian.R;

class ThemeClickListener implements View.OnClickListener {
    final WordSearchActivity activity;
    ThemeClickListener(WordSearchActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Theme options use preference key b15.
        activity.prefKey = "b15";
        activity.options = activity.themeOptions;
        activity.optionTitle = activity.getResources().getString(R.string.tema);
        activity.showPage(2);
    }
}

/*
 * Opens the setting tapped in the search results: it takes the item text from
 * settings.searchAdapter at the clicked position and passes it to ActivitySettings.openSetting.
 * Any exception is printed and swallowed.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySettings settings;
    SettingsItemClickListener(ActivitySettings settings) { this.settings = settings; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String item    = settings.searchAdapter.getItem(position);
            ActivitySettings.openSetting(settings, item);
        } catch (Exception e ) { e.printStackTrace(); }
    }
}

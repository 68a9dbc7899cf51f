package com.solrivo.android.main.activity;

import com.astuetz.SlidingTabStrip;

/**
 * Switching tabs detaches the adapter before the adapter changes tab.
 */
class TabPageListener implements SlidingTabStrip.OnTabSelectedListener {
    final GREListActivity activity;

    TabPageListener(GREListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int i) {
        // The adapter is detached before its content changes; the list-changed callback that
        // loadWords posts (set up in GREListActivity.setupAdapter) attaches it again.
        activity.recyclerView.setAdapter(null);
        activity.adapter.loadWords(i);
    }
}

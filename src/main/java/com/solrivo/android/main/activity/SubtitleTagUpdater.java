/*
 * Puts the same tag string on the share and open views inside the activity's actionsView, so both
 * actions carry one value.
 */
package com.solrivo.android.main.activity;

import com.bddroid.android.russian.R;

class SubtitleTagUpdater implements Runnable {
    final ActivitySubtitle activity;
    final String tag;

    SubtitleTagUpdater(ActivitySubtitle activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        activity.actionsView.findViewById(R.id.share).setTag(tag);
        activity.actionsView.findViewById(R.id.open).setTag(tag);
    }
}

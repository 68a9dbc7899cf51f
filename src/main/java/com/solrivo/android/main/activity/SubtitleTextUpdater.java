/*
 * When run, replaces the text of the activity's infoText view with the string given at
 * construction.
 */
package com.solrivo.android.main.activity;

class SubtitleTextUpdater implements Runnable {
    final ActivitySubtitle activity;
    final String text;

    SubtitleTextUpdater(ActivitySubtitle activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.infoText.setText(text);
    }
}

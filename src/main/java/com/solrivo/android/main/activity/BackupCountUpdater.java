package com.solrivo.android.main.activity;

import android.widget.TextView;

import com.bddroid.android.russian.R;

/**
 * Shows how many translated subtitle files the subtitles folder holds, using the count as the
 * format argument.
 */
class BackupCountUpdater implements Runnable {
    final ActivitySubtitle activity;
    final int count;

    BackupCountUpdater(ActivitySubtitle activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        // Assumes the activity layout holds count_backup; if it does not, the next line throws.
        TextView txt = (TextView) activity.findViewById(R.id.count_backup);
        txt.setText(activity.getString(R.string.backup_found_count, count));
    }
}

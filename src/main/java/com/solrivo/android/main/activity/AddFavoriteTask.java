/*
 * Background half of adding a favorite: stores the entry's word and meaning through
 * Util.addFavorite, then hands the result to AddFavoriteDoneTask on the UI thread, where views may
 * change.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.solrivo.android.main.utility.Util;

import model.FavoriteItem;
import model.HistoryEntry;

class AddFavoriteTask implements Runnable {
    final DBhandlerActivityActivity activity;
    final HistoryEntry entry;
    final View view;

    AddFavoriteTask(DBhandlerActivityActivity dBhandlerActivityActivity, HistoryEntry historyEntry, View view) {
        this.activity = dBhandlerActivityActivity;
        this.entry = historyEntry;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        FavoriteItem item = Util.addFavorite(this.entry.getWord(), this.entry.getMeaning(), this.activity.database);
        this.activity.runOnUiThread(new AddFavoriteDoneTask(this, item));
    }
}

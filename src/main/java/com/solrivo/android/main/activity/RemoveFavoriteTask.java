/*
 * Deletes the entry's word from favorites on a background thread through Util.removeFavorite, then
 * posts RemoveFavoriteDoneTask to the UI thread to update the views;
 * onSheetRemoveFromFavoriteClick starts it.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.solrivo.android.main.utility.Util;

import model.HistoryEntry;

class RemoveFavoriteTask implements Runnable {

    final DBhandlerActivityActivity activity;
    final HistoryEntry entry;
    final View view;

    RemoveFavoriteTask(DBhandlerActivityActivity dBhandlerActivityActivity, HistoryEntry historyEntry, View view) {
        this.activity = dBhandlerActivityActivity;
        this.entry = historyEntry;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        Util.removeFavorite(this.entry.getWord(), this.activity.database);
        this.activity.runOnUiThread(new RemoveFavoriteDoneTask(this));
    }
}

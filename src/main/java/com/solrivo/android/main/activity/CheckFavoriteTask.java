/*
 * Checks whether the word at the activity's selectedIndex in the history adapter is a favourite.
 * It then hands that flag to a ShowPopupMenuTask posted to the UI thread, which builds the item
 * menu anchored on the given view.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import app.dictionary.feed.HistoryBaseAdapter;
import com.solrivo.android.main.utility.Util;

class CheckFavoriteTask implements Runnable {
    final DictionaryActivity activity;
    final HistoryBaseAdapter adapter;
    final View anchorView;

    CheckFavoriteTask(DictionaryActivity dictionaryActivity, HistoryBaseAdapter historyAdapter, View v) {
        this.activity = dictionaryActivity;
        this.adapter = historyAdapter;
        this.anchorView = v;
    }

    public void run() {
        boolean isFav = Util.isFavorite(adapter.getEntry(activity.selectedIndex).getWord(), activity.database);
        activity.runOnUiThread(new ShowPopupMenuTask(this, isFav));
    }
}

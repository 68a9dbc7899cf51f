/*
 * UI-thread follow-up to RemoveFavoriteTask: marks the entry as no longer a favorite, toasts the
 * word, flips the add/remove buttons in the tapped button's parent and clears the word's favorite
 * icon.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

class RemoveFavoriteDoneTask implements Runnable {
    final RemoveFavoriteTask task;

    RemoveFavoriteDoneTask(RemoveFavoriteTask removeFavoriteTask) {
        this.task = removeFavoriteTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.updateFavorite(false, this.task.entry);
        Util.showToast(this.task.activity, "\"" + this.task.entry.getWord() + "\"" + " removed from favorite", Toast.LENGTH_LONG);
        this.task.activity.setFavoriteVisibility((View) this.task.view.getParent(), false);
        this.task.activity.updateFavoriteIcon(this.task.entry.getWord(), false);
    }
}

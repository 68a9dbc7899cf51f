/*
 * UI-thread half of adding a favorite: marks the entry favorite, toasts the word, flips the
 * sheet's add/remove buttons and updates the word's icon.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

import model.FavoriteItem;

class AddFavoriteDoneTask implements Runnable {
    final FavoriteItem favorite;
    final AddFavoriteTask task;

    AddFavoriteDoneTask(AddFavoriteTask addFavoriteTask, FavoriteItem favoriteItem) {
        this.task = addFavoriteTask;
        this.favorite = favoriteItem;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.updateFavorite(true, this.favorite);
        Util.showToast(this.task.activity, "\"" + this.task.entry.getWord() + "\"" + " added to favorite", Toast.LENGTH_LONG);
        // The task's view is the tapped button, so its parent holds both the add and remove views.
        this.task.activity.setFavoriteVisibility((View) this.task.view.getParent(), true);
        this.task.activity.updateFavoriteIcon(this.task.entry.getWord(), true);
    }
}

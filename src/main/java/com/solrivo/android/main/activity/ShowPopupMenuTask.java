/*
 * Builds and shows the history item popup on the UI thread, using the favourite flag that
 * CheckFavoriteTask computed off it. Menu item clicks are routed to the activity.
 */
package com.solrivo.android.main.activity;

import androidx.appcompat.widget.PopupMenu;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

class ShowPopupMenuTask implements Runnable {
    final CheckFavoriteTask checkTask;
    final boolean isFavorite;

    ShowPopupMenuTask(CheckFavoriteTask task, boolean isFavorite) {
        this.checkTask = task;
        this.isFavorite = isFavorite;
    }

    public void run() {
        CheckFavoriteTask task = this.checkTask;
        PopupMenu popup = Util.createPopupMenu(task.activity, task.anchorView);
        popup.setOnMenuItemClickListener(task.activity);
        popup.getMenuInflater().inflate(R.menu.history_item, popup.getMenu());
        // In MODE_WORDS the add-favourite and delete-history items are removed, and the favourite
        // flag is not consulted.
        if (task.activity.listMode.getMode() == DictionaryActivity.MODE_WORDS) {
            popup.getMenu().removeItem(R.id.add_favorites);
            popup.getMenu().removeItem(R.id.del_history);
        }
        // In every other mode only one favourite action survives: delete when the word is a
        // favourite, add when it is not.
        if (task.activity.listMode.getMode() != DictionaryActivity.MODE_WORDS) {
            if (this.isFavorite) {
                popup.getMenu().removeItem(R.id.add_favorites);
            } else {
                popup.getMenu().removeItem(R.id.del_favorites);
            }
        }
        popup.getMenu().findItem(R.id.add_update).setTitle("Modify Word");
        // The delete item is retitled for MODE_TEXT and MODE_LOG and keeps its menu title in other
        // modes.
        if (task.activity.listMode.getMode() == DictionaryActivity.MODE_TEXT) {
            popup.getMenu().findItem(R.id.del_history).setTitle("Delete Text");
        } else if (task.activity.listMode.getMode() == DictionaryActivity.MODE_LOG) {
            popup.getMenu().findItem(R.id.del_history).setTitle("Delete Log");
        }
        // A failure to show the popup is logged rather than thrown.
        try {
            popup.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

package app.dictionary.feed;

import android.content.Context;

import com.solrivo.android.main.activity.DictionaryActivity;

import model.FavoriteItem;

/**
 * Runs on the main thread with the toggle result. It notifies the hosting DictionaryActivity, if
 * there is one, and refreshes the star icons.
 */
class LookupResultRunnable implements Runnable {
    final LookupRunnable owner;
    final boolean found;

    LookupResultRunnable(LookupRunnable lookupRunnable, boolean bChanged) {
        owner = lookupRunnable;
        this.found = bChanged;
    }

    @Override
    public void run() {
        Context context = owner.adapter.context;
        if (context == null)
            return;
        if (context instanceof DictionaryActivity)
            ((DictionaryActivity) context).onFavoriteChanged(this.found, new FavoriteItem(owner.primary,owner.secondary));

        owner.adapter.updateFavorite(this.found);
    }
}

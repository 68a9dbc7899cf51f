/*
 * Runs on the main thread after LookupRunnable has toggled a favorite. A DictionaryActivity host
 * is told the new state along with the word and meaning, then the adapter's favorite stars are
 * refreshed. A null context ends it early.
 */
package app.dictionary.feed;

import android.content.Context;

import com.solrivo.android.main.activity.DictionaryActivity;

import model.FavoriteItem;

class LookupResultRunnable implements Runnable {
    final LookupRunnable owner;
    final boolean added;

    LookupResultRunnable(LookupRunnable lookupRunnable, boolean added) {
        owner = lookupRunnable;
        this.added = added;
    }

    @Override
    public void run() {
        Context context = owner.adapter.context;
        if (context == null)
            return;
        if (context instanceof DictionaryActivity)
            ((DictionaryActivity) context).onFavoriteChanged(this.added, new FavoriteItem(owner.word,owner.meaning));

        owner.adapter.updateFavorite(this.added);
    }
}

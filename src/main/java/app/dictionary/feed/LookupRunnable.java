package app.dictionary.feed;

import com.solrivo.android.main.utility.Util;

/**
 * Runs off the main thread. It toggles favorite status in storage, sets the flag on the current
 * word, then posts the result to the main thread.
 */
class LookupRunnable implements Runnable {
    final WordFeedAdapter adapter;
    final String primary, secondary;

    LookupRunnable(WordFeedAdapter adapter, String c, String s) {
        this.adapter = adapter;
        this.primary = c;
        this.secondary = s;
    }

    @Override
    public void run() {
        boolean lookupResult = Util.toggleFavorite(primary, secondary, adapter.dictionaryDb, adapter.context);
        if (adapter.currentWord != null) {

            adapter.currentWord.setFavorite(lookupResult);
        }
        adapter.mainHandler.post(new LookupResultRunnable(this, lookupResult));
    }
}

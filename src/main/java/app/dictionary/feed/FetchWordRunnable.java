/*
 * Looks up a clicked word off the main thread and stores the result as the adapter's current word.
 * It then posts RefreshWordRunnable so the main thread rebuilds the feed.
 */
package app.dictionary.feed;

import com.solrivo.android.main.utility.Util;

class FetchWordRunnable implements Runnable {
    final WordFeedAdapter adapter;
    final String word;
    final boolean saved;

    FetchWordRunnable(WordFeedAdapter adapter, String word, boolean saved) {
        this.adapter = adapter;
        this.word = word;
        this.saved = saved;
    }

    @Override
    public void run() {

        adapter.currentWord = Util.lookupWord(adapter.dictionaryDb, word, saved);
        adapter.mainHandler.post(new RefreshWordRunnable(this));
    }
}

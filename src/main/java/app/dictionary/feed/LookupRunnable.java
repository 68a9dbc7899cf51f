/*
 * Toggles a word's favorite state in the database on a worker thread. It copies the resulting
 * state onto the current word if one exists, then posts LookupResultRunnable to report it.
 */
package app.dictionary.feed;

import com.solrivo.android.main.utility.Util;

class LookupRunnable implements Runnable {
    final WordFeedAdapter adapter;
    final String word, meaning;

    LookupRunnable(WordFeedAdapter adapter, String word, String meaning) {
        this.adapter = adapter;
        this.word = word;
        this.meaning = meaning;
    }

    @Override
    public void run() {
        boolean added = Util.toggleFavorite(word, meaning, adapter.dictionaryDb, adapter.context);
        if (adapter.currentWord != null) {

            adapter.currentWord.setFavorite(added);
        }
        adapter.mainHandler.post(new LookupResultRunnable(this, added));
    }
}

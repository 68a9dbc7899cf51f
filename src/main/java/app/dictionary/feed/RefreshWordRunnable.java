/*
 * On the main thread, loads the adapter's current word into the feed, using the fetched word as
 * query.
 */
package app.dictionary.feed;

class RefreshWordRunnable implements Runnable {
    final FetchWordRunnable owner;

    RefreshWordRunnable(FetchWordRunnable fetchWordRunnable) {
        owner = fetchWordRunnable;
    }

    @Override
    public void run() {
        owner.adapter.loadWord(owner.adapter.currentWord, owner.word);
    }
}

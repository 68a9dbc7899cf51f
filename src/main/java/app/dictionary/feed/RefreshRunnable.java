/*
 * Wraps notifyDataSetChanged in a Runnable so that a worker thread can post a full refresh to the
 * UI handler.
 */
package app.dictionary.feed;

class RefreshRunnable implements Runnable {
    final SearchAdapterBase adapter;

    RefreshRunnable(SearchAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}

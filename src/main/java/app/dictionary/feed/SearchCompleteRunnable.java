/*
 * Applied on the handler after the letter data is ready: it marks the adapter loaded, selects the
 * current data set and tells the callback.
 */
package app.dictionary.feed;

class SearchCompleteRunnable implements Runnable {

    final SearchAdapterBase adapter;

    SearchCompleteRunnable(SearchAdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.loaded = true;
        adapter.selectDataSet();
        adapter.callback.onListChanged();
    }
}

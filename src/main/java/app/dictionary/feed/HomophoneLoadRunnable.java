/*
 * Finishes loading a homophone list on a worker thread. It appends every remaining line to the
 * adapter's synchronized entry list, then posts a count update and refresh to the adapter's
 * handler, and closes the reader.
 */
package app.dictionary.feed;

import java.io.BufferedReader;
import java.io.IOException;

class HomophoneLoadRunnable implements Runnable {

    final HomophonesAdapter adapter;

    final BufferedReader reader;

    HomophoneLoadRunnable(HomophonesAdapter adapter,
                          BufferedReader reader) {
        this.adapter = adapter;
        this.reader = reader;
    }

    @Override
    public void run() {

        adapter.readEntries(reader, false);

        adapter.handler.post(new Runnable() {

            @Override
            public void run() {
                // all lines are read, update the counts
                adapter.totalCount = adapter.entries.size();
                // initialCount keeps the full list size, so loadMore can offset its index past
                // rows that a prefix filter in loadEntries dropped from totalCount.
                adapter.initialCount = adapter.totalCount;
                adapter.notifyDataSetChanged();
            }
        });

        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package app.dictionary.feed;

/**
 * Posted after an entry's database row is deleted: removes the row at the adapter position from
 * the list.
 */
class EntryRemovedRunnable implements Runnable {

    final HistoryBaseAdapter adapter;
    final int position;

    EntryRemovedRunnable(HistoryBaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // The list may have changed since the delete was posted, so positions outside 1..size are
        // ignored. Adapter position 1 is items[0] because of the header row.
        if (position < 1 || position > adapter.items.size()) return;
        adapter.items.remove(position - 1);
        adapter.totalCount--;
        adapter.notifyDataSetChanged();
    }
}

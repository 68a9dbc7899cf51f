/*
 * Runs one auto-scroll step for the dictionary lists. It advances a 1-based position, wraps it
 * within the current adapter's count, smooth-scrolls the visible tab's list there and reschedules
 * itself through scheduleAutoScroll. When auto-scroll is off or there is no adapter, it stops
 * without rescheduling.
 */
package com.solrivo.android.main.activity;

import app.dictionary.feed.HistoryBaseAdapter;

class WordCycleTask implements Runnable {
    final DictionaryActivity activity;
    WordCycleTask(DictionaryActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (!activity.autoScrollEnabled) return;
        activity.autoScrollPosition++;
        HistoryBaseAdapter adapter = activity.getCurrentAdapter();
        if (adapter == null) return;

        // Example: with 5 items, position 5 becomes 6, exceeds the count and wraps to 1, so index
        // 0 is scrolled to.
        if (activity.autoScrollPosition > adapter.getCount())
            activity.autoScrollPosition = 1;

        int index = activity.autoScrollPosition - 1;
        if      (activity.pager.getCurrentItem() == DictionaryActivity.TAB_HISTORY)    activity.historyList.smoothScrollToPosition(index);
        else if (activity.pager.getCurrentItem() == DictionaryActivity.TAB_WORDS)      activity.wordList.smoothScrollToPosition(index);
        else if (activity.pager.getCurrentItem() == DictionaryActivity.TAB_FAVOURITES) activity.favouriteList.smoothScrollToPosition(index);

        activity.scheduleAutoScroll();
    }
}

package app.dictionary.feed;

import com.solrivo.android.main.utility.Announcer;
import com.solrivo.android.main.utility.Util;

/**
 * Runs off the main thread and does nothing without an MCQ row. It stores a freshly loaded question on
 * it and posts a rebind.
 */
class LoadMcqRunnable implements Runnable {
    final WordFeedAdapter adapter;
    final boolean announce;

    LoadMcqRunnable(WordFeedAdapter adapter, boolean announce) {
        this.adapter = adapter;
        this.announce = announce;
    }

    @Override
    public void run() {
        if (announce)
            Announcer.announce(adapter.context);
        if (adapter.findMcq() == null)
            return;
        adapter.findMcq().setQuestion(Util.loadQuestion(Util.getQuizSource(adapter.context), null, 0, adapter.context));
        adapter.mainHandler.post(new RefreshMcqRunnable(this));
    }
}

package app.dictionary.feed;

import com.solrivo.android.main.utility.Announcer;
import com.solrivo.android.main.utility.Util;

/**
 * Runs off the main thread. It announces first if asked, then stops when there is no MCQ row;
 * otherwise it stores a freshly loaded question on that row and posts a rebind.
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

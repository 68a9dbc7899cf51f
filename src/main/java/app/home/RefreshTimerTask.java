/*
 * Binds a word list page's adapters on the UI thread, or shows its empty state when wordAdapter is
 * still null. WordListFragment posts it through its handler with a short delay after creating the
 * view.
 */
package app.home;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final WordListFragment fragment;

    RefreshTimerTask(WordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // A detached page returns null from getActivity(), and the outer catch absorbs the
            // resulting failure.
            fragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        if (fragment.wordAdapter == null) {
                            fragment.showEmptyState();
                        } else {
                            fragment.setupAdapters();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Rebinds every MCQ row (type 1004) on the main thread after a question was loaded.
 */
package app.dictionary.feed;

class RefreshMcqRunnable implements Runnable {
    final LoadMcqRunnable owner;

    RefreshMcqRunnable(LoadMcqRunnable loadMcqRunnable) {
        owner = loadMcqRunnable;
    }

    @Override
    public void run() {
        owner.adapter.notifyTypeChanged(1004);
    }
}

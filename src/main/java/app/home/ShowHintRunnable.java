/*
 * Asks the home fragment's adapter to update its items of type 1005.
 */
package app.home;

class ShowHintRunnable implements Runnable {

    final HomeFragment fragment;

    ShowHintRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyTypeChanged(1005);
    }
}

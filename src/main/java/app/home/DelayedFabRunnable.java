/*
 * Shows the home fragment's floating button when run, if the fragment has created it by then.
 */
package app.home;

class DelayedFabRunnable implements Runnable {

    final HomeFragment fragment;

    DelayedFabRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.fab != null)
            fragment.fab.show(true);
    }
}

/*
 * Syncs the shared favorites store, but only while the home fragment is attached to an activity;
 * when detached it does nothing.
 */
package app.home;

import com.solrivo.android.main.utility.FavoritesStore;

class AnalyticsRunnable implements Runnable {

    final HomeFragment fragment;

    AnalyticsRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.getActivity() != null) {
            FavoritesStore.getInstance().sync();
        }
    }
}

/*
 * Asks the hosting dictionary activity to redraw its screen; a host that is missing or of another
 * type is caught and printed.
 */
package app.home;

import com.solrivo.android.main.activity.DictionaryActivity;

class ActivityResumeTask implements Runnable {

    final HomeFragment fragment;

    ActivityResumeTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            ((DictionaryActivity) fragment.getActivity()).refreshScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

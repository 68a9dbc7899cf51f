/*
 * Refreshes the activity's history list and then its currently selected list, run on the UI thread
 * after history is saved. The lookups are guarded separately, so a failed or missing history page
 * still lets the selected page refresh.
 */
package app.home;

import com.solrivo.android.main.activity.DictionaryActivity;

class ReloadFragmentsTask implements Runnable {

    final HomeFragment fragment;

    ReloadFragmentsTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        SubWordListFragment historyLogFragment = null;
        try {
            historyLogFragment = ((DictionaryActivity) fragment.getActivity()).historyFragment;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (historyLogFragment != null) {
            historyLogFragment.refreshList();
        }
        SubWordListFragment selectedFragment = null;
        try {
            selectedFragment = ((DictionaryActivity) fragment.getActivity()).getSelectedListFragment();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With no selected list there is nothing further to refresh.
        if (selectedFragment == null) {
            return;
        }
        selectedFragment.refreshList();
    }
}

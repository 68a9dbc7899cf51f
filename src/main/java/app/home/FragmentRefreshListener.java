/*
 * Passes a swipe-to-refresh gesture on to the owning SubWordListFragment, whose refreshList does
 * the reload.
 */
package app.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    final SubWordListFragment fragment;

    FragmentRefreshListener(SubWordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshList();
    }
}

/*
 * Hides the floating button and the order list while the home list scrolls down, and shows them
 * again when it scrolls up.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ScrollHideListener extends RecyclerView.OnScrollListener {

    final HomeFragment fragment;

    ScrollHideListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Moves of 4 pixels or less are ignored, so a dy of -3 leaves both controls as they are.
        if (Math.abs(dy) <= 4) {
            return;
        }
        if (dy > 0) {
            if (fragment.fab != null)
                fragment.fab.hide(true);
            if (fragment.orderList != null) {
                fragment.orderList.setVisibility(View.INVISIBLE);
            }
        } else {
            if (fragment.fab != null)
                fragment.fab.show(true);
            // The order list comes back only when the fragment reports no items.
            if (fragment.orderList != null && !fragment.hasItems()) {
                fragment.orderList.setVisibility(View.VISIBLE);
            }
        }
    }
}

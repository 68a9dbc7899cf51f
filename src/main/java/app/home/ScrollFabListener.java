/*
 * Hides ScanFragment's floating button when the list scrolls down by more than scrollThreshold
 * pixels in one callback, and shows it again after a scroll up of that size.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

class ScrollFabListener extends RecyclerView.OnScrollListener {

    final ScanFragment owner;

    // used when we scroll to hide the fab
    ScrollFabListener(ScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // With a threshold of 4, dy 3 is ignored, dy 10 hides the button and dy -10 shows it.
        if (Math.abs(dy) > owner.scrollThreshold) {
            if (dy > 0) {
                owner.fab.hide(true);
            } else {
                owner.fab.show(true);
            }
        }
    }
}

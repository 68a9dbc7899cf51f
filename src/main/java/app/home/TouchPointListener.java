/*
 * Keeps FontSizeFragment.touchPoint set to the latest touch the list sees, for that fragment to
 * read later; the touch and disallow-intercept callbacks do nothing.
 */
package app.home;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

class TouchPointListener implements RecyclerView.OnItemTouchListener {

    final FontSizeFragment owner;

    TouchPointListener(FontSizeFragment owner) {
        this.owner = owner;
    }

    // remember the last touch point without consuming the event
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The coordinates are relative to the RecyclerView, as MotionEvent delivers them to item
        // touch listeners.
        owner.touchPoint.set(e.getX(), e.getY());
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}

/*
 * Copies the coordinates of every touch the RecyclerView sees into ReorderFragment.touchPoint,
 * where startItemDrag reads them to offset the drag shadow. Returning false from intercept leaves
 * each event to the list and its rows.
 */
package app.home;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

class ReorderTouchListener implements RecyclerView.OnItemTouchListener {

    final ReorderFragment owner;

    ReorderTouchListener(ReorderFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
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

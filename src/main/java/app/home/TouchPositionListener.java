/*
 * Stores each touch position over the home list in the fragment's shared touchPoint without
 * consuming the event, so the list keeps scrolling. WordDragListener reads that point to anchor
 * its drag shadow.
 */
package app.home;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

class TouchPositionListener implements RecyclerView.OnItemTouchListener {

    final HomeFragment fragment;

    TouchPositionListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        fragment.touchPoint.set(e.getX(), e.getY());
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}

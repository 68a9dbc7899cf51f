/*
 * Copies the coordinates of every touch event the word book list sees into activity.touchPoint,
 * leaving the latest point there for the activity.
 */
package com.solrivo.android.main.activity;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Touch listener that records last touch position. */
class WordBookTouchListener implements RecyclerView.OnItemTouchListener {
    final WordBookActivity activity;
    WordBookTouchListener(WordBookActivity activity) { this.activity = activity; }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {}

    @Override
    public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView rv, MotionEvent e) {
        activity.touchPoint.set(e.getX(), e.getY());
        // Returning false never intercepts, so item clicks and scrolling proceed as usual.
        return false;
    }

    @Override
    public void onTouchEvent(androidx.recyclerview.widget.RecyclerView rv, MotionEvent e) {}
}

/*
 * Handles taps on one option cell and shares the start point through activity.touchX and touchY,
 * where -1 marks a cancelled gesture. A down paints the pressed colour and records the point. A
 * move of 40 pixels or more on either axis cancels the gesture. An up restores the resting colour
 * and, if the gesture was not cancelled, saves cellValue under activity.prefKey and shows page 0.
 */
package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.solrivo.android.main.utility.PreferenceHelper;

/**
 * Highlights an option cell while it is touched and stores its value when it is tapped.
 */
class GridCellTouchListener implements View.OnTouchListener {
    final WordSearchActivity activity;
    final int pressedColor;
    final int cellValue;
    final int expectedValue;
    final int highlightColor;

    GridCellTouchListener(WordSearchActivity activity, int pressedColor, int cellValue, int expectedValue, int highlightColor) {
        this.activity      = activity;
        this.pressedColor  = pressedColor;
        this.cellValue     = cellValue;
        this.expectedValue = expectedValue;
        this.highlightColor = highlightColor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(pressedColor);
            activity.touchX = x;
            activity.touchY = y;
        } else if (action == MotionEvent.ACTION_UP) {
            // Restores the cell's resting colour: the highlight if it holds the current value,
            // otherwise white.
            if (cellValue == expectedValue) {
                v.setBackgroundColor(highlightColor);
            } else {
                v.setBackgroundColor(Color.WHITE);
            }
            // Example: a down at (100,100) and an up at (130,90) give distances of 30 and 10, both
            // under 40, so the value is saved. An up at (145,100) is 45 away and saves nothing.
            if (Math.abs(x - activity.touchX) < 40 && Math.abs(y - activity.touchY) < 40 && activity.touchX != -1 && activity.touchY != -1) {
                PreferenceHelper.putInt(activity, activity.prefKey, cellValue);
                activity.showPage(0);
            }
            activity.touchX = -1;
            activity.touchY = -1;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(x - activity.touchX) >= 40 || Math.abs(y - activity.touchY) >= 40) {
                v.setBackgroundColor(Color.WHITE);
                activity.touchX = -1;
                activity.touchY = -1;
            }
        } else if (cellValue == expectedValue) {
            v.setBackgroundColor(highlightColor);
        } else {
            v.setBackgroundColor(Color.WHITE);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

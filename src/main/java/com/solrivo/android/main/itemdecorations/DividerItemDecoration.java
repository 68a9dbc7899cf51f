/*
 * Draws a one-pixel rule under each visible child. getItemOffsets reserves one pixel below every
 * row, and onDraw paints that strip between the parent's left and right padding.
 */
package com.solrivo.android.main.itemdecorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one pixel line of the given colour under every row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    final Paint paint = new Paint();

    /**
     * Only the colour is used; context and attrs are ignored.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs, int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the child's translationY keeps the line with its row while the row animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + 1, paint);
        }
    }
}

/*
 * Adds a bottom-aligned panel over the activity's content view and removes it again, holding at
 * most one such panel at a time in the bottomSheet field.
 */
package com.solrivo.android.main.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that can show one panel at the bottom of its content (the share sheet).
 */
public abstract class BottomSheetActivity extends AppCompatActivity {

    View bottomSheet;

    public View showBottomSheet(int layoutRes) {
        // Any panel still shown is removed first, so a second call replaces it instead of
        // stacking.
        hideBottomSheet();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        bottomSheet = getLayoutInflater().inflate(layoutRes, content, false);
        content.addView(bottomSheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bottomSheet;
    }

    public void hideBottomSheet() {
        // The parent check lets this run when nothing is shown or the panel was already detached.
        if (bottomSheet != null && bottomSheet.getParent() != null) {
            ((ViewGroup) bottomSheet.getParent()).removeView(bottomSheet);
        }
        bottomSheet = null;
    }
}

package com.solrivo.android.main.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the word pages, drawn in the app's text font (the platform default).
 */
public class CustomFontTextView extends AppCompatTextView {
    /**
     * Sets no typeface itself, so the text keeps the platform default font.
     */
    public CustomFontTextView(Context context) {
        super(context);
    }
}

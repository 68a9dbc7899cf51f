/*
 * Holds one shared set of pixel text sizes, derived from the font-size step in pref b50, together
 * with the theme's text colour. getInstance creates the set on first use. After b50 changes,
 * reload must be called, because the instance otherwise keeps the old values.
 */
package com.solrivo.android.main.utility;

import android.content.Context;
import android.util.TypedValue;

/** Text sizes (px) and list limits read from the font-size preference (b50). */
public class AppSettings {
    private static AppSettings instance;

    public int textColor;
    public float textSize, primaryTextSize, secondaryTextSize, wordTextSize, meaningTextSize, titleTextSize,
            circleTextSize, detailsTextSize, itemTextSize, subtitleTextSize, otherMeaningTextSize, banglaTextSize,
            optionTextSize, questionTextSize, headerTextSize, englishTextSize, numberingTextSize, synonymTextSize;
    /** Rows of each word-page section shown before "Show More". */
    public int visibleLimit10 = 3, visibleLimit11 = 3, visibleLimit12 = 3, visibleLimit13 = 3, visibleLimit14 = 3,
            visibleLimit15 = 3, visibleLimit16 = 3, visibleLimit17 = 3, visibleLimit18 = 3, visibleLimit20 = 3,
            visibleLimit21 = 3;

    private AppSettings(Context context) {
        reload(context);
    }

    /**
     * Only the first context passed here builds the instance; later contexts are ignored.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) instance = new AppSettings(context);
        return instance;
    }

    public void reload(Context context) {
        // Each size is a base value in sp plus the step (default 4), converted to px for the
        // current display. With step 4, text is 16 sp, secondary 14, word 18, title 20 and circle
        // 24.
        int step = PreferenceHelper.getInt(context, "b50", 4);
        // The colour comes from the theme of the context passed to reload.
        textColor = Util.getTextColor(context);
        textSize = sp(context, 12 + step);
        primaryTextSize = textSize;
        secondaryTextSize = sp(context, 10 + step);
        wordTextSize = sp(context, 14 + step);
        meaningTextSize = textSize;
        titleTextSize = sp(context, 16 + step);
        circleTextSize = sp(context, 20 + step);
        detailsTextSize = secondaryTextSize;
        itemTextSize = textSize;
        subtitleTextSize = secondaryTextSize;
        otherMeaningTextSize = secondaryTextSize;
        banglaTextSize = textSize;
        optionTextSize = textSize;
        questionTextSize = wordTextSize;
        headerTextSize = wordTextSize;
        englishTextSize = textSize;
        numberingTextSize = secondaryTextSize;
        synonymTextSize = secondaryTextSize;
    }

    private static float sp(Context context, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}

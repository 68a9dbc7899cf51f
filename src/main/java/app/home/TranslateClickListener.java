package app.home;

import android.view.View;

import com.solrivo.android.main.utility.Util;

/**
 * Searches the web for a translation of the not-found sentence (the view's tag).
 */
class TranslateClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    TranslateClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag is the sentence to translate; string concatenation writes a missing tag as
        // "null".
        Util.webSearch("translate " + v.getTag() + " to " + Util.getLanguageName(v.getContext()), v.getContext());
    }
}

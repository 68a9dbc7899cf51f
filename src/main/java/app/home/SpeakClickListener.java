/*
 * Hands the clicked view to the activity's mic handler with its tag swapped for a HistoryEntry
 * built from the tag's text. It then puts the original tag back so later clicks see the plain text
 * again.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;

import model.HistoryEntry;

/**
 * Speaks the not-found text (the view's tag) through the activity's speech.
 */
class SpeakClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    SpeakClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object text = v.getTag();
        v.setTag(new HistoryEntry(String.valueOf(text), null));
        ((DictionaryActivity) fragment.getActivity()).onMicClick(v);
        v.setTag(text);
    }
}

/*
 * Passes the clicked view's tag text to the activity's tag handler; the view needs a non-null tag.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;

class WordTagClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    WordTagClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((DictionaryActivity) fragment.getActivity()).onTagClick(view.getTag().toString());
    }
}

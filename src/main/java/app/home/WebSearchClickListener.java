/*
 * Forwards a click to the activity's web search handler and passes the clicked view along.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;

class WebSearchClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    WebSearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((DictionaryActivity) fragment.getActivity()).onWebSearchClick(v);
    }
}

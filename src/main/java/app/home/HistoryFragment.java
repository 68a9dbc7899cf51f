/*
 * Supplies SubWordListFragment with a HistoryAdapter built on the activity's handler and the
 * page's list, together with the no-history empty text and the history page id.
 */
package app.home;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;

import app.dictionary.feed.HistoryAdapter;
import app.dictionary.feed.HistoryBaseAdapter;

/**
 * History page: the words looked up, newest first by default.
 */
public class HistoryFragment extends SubWordListFragment {

    @Override
    public HistoryBaseAdapter createAdapter() {
        return new HistoryAdapter(getActivity(), ((DictionaryActivity) getActivity()).getHandler(), recyclerView);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_history);
    }

    @Override
    protected int getPageId() {
        return DictionaryActivity.TAB_HISTORY;
    }
}

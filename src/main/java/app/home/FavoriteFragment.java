/*
 * Supplies SubWordListFragment with a FavoriteAdapter on the activity's handler and the page's
 * list, together with the no-favourites empty text and the favourites page id.
 */
package app.home;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;

import app.dictionary.feed.FavoriteAdapter;
import app.dictionary.feed.HistoryBaseAdapter;

/**
 * Favourites page (table wn_lwp_new).
 */
public class FavoriteFragment extends SubWordListFragment {

    @Override
    public HistoryBaseAdapter createAdapter() {
        // Called from the base onCreateView after recyclerView is set, so the adapter receives the
        // inflated list.
        return new FavoriteAdapter(getActivity(), ((DictionaryActivity) getActivity()).getHandler(), recyclerView);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_favorites);
    }

    @Override
    protected int getPageId() {
        return DictionaryActivity.TAB_FAVOURITES;
    }
}

/*
 * A word list page for the word-of-day log. It registers itself with the activity once its view
 * exists, supplies its empty message and page id, builds a WordOfDayAdapter bound to its list, and
 * adds incoming words to that adapter.
 */
package app.home;

import android.os.Bundle;
import android.view.View;

import app.dictionary.feed.HistoryBaseAdapter;
import app.dictionary.feed.WordOfDayAdapter;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;

import model.FavoriteItem;

public class WordOfDayFragment extends SubWordListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((DictionaryActivity) getActivity()).setWordOfDayFragment(this);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_word_of_day_log);
    }

    @Override
    public HistoryBaseAdapter createAdapter() {
        return new WordOfDayAdapter(getActivity(), ((DictionaryActivity) getActivity()).getHandler(),
                recyclerView);
    }

    @Override
    protected int getPageId() {
        return DictionaryActivity.wordOfDayTab;
    }

    /**
     * Words that arrive before the adapter is created are dropped.
     */
    public void updateWordOfDay(FavoriteItem item) {
        if (adapter == null) {
            return;
        }
        ((WordOfDayAdapter) adapter).addWord(item);
    }
}

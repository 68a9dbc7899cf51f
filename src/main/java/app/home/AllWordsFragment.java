package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;

import app.dictionary.feed.AllWordsAdapter;
import app.dictionary.feed.ListDataProvider;
import listener.ClipboardListener;

/**
 * A-Z page of all the words; the list is attached once the letter index is loaded.
 */
public class AllWordsFragment extends WordListFragment {

    AllWordsAdapter allWordsAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, container, bundle);
        // The adapter outlives the view. When the view is rebuilt, the existing adapter is kept
        // and not loaded again.
        if (allWordsAdapter != null) {
            return view;
        }
        allWordsAdapter = new AllWordsAdapter(getActivity(), handler, dataSource, new ClipboardListener() {
            @Override
            public void onListChanged() {
                // Runs once the data is ready. Only then does this become the page's word adapter
                // and the lists get set up.
                wordAdapter = allWordsAdapter;
                setupAdapters();
            }
        }, searchInput, new ListDataProvider() {
            @Override
            public void onSuggestion(String suggestionType, String word) {
            }
        });
        allWordsAdapter.setItemClickListener(itemClickListener);
        allWordsAdapter.setItemLongClickListener(itemLongClickListener);
        // Started after the listeners are set, so rows bound from the loaded data already have
        // them.
        allWordsAdapter.loadDataAsync();
        // the language icon of the footer switches between word and meaning order
        footerView.findViewById(R.id.icon_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFooterState();
            }
        });
        return view;
    }

    @Override
    protected int getSourceType() {
        return DictionaryActivity.TAB_WORDS;
    }

    /** Nothing to show before the letter index is loaded: the list stays without adapter. */
    @Override
    protected void showEmptyState() {
    }
}

/*
 * Base for pager pages that show a long word list with an alphabet side index, a footer that
 * switches the adapter between word mode and meaning mode, and a header and footer that slide as
 * the list scrolls. The view is inflated once and reused. A delayed RefreshTimerTask binds the
 * adapters, or shows the empty state if wordAdapter is still null. Each resume calls
 * syncSearchInput, so the list jumps to whatever the shared search box holds. Position lookups run
 * on new threads, and the resulting scrolls are posted back through the activity's handler.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.feed.ResultAdapterBase;
import app.dictionary.feed.SearchAdapterBase;
import app.dictionary.feed.TextListAdapter;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import quickreturn.HeaderListener;
import model.FavoriteItem;
import model.HistoryEntry;
import callbacks.QuickReturnHost;
import data.Database;

/**
 * Most methods cast getActivity() to DictionaryActivity, and onAttach requires a QuickReturnHost.
 * Subclasses supply getSourceType and showEmptyState.
 */
public abstract class WordListFragment extends Fragment {
    /**
     * Inflated once and handed back by every later onCreateView. Null means no view exists yet,
     * and many methods return early on that.
     */
    View rootView;
    Database dataSource;
    SearchAdapterBase wordAdapter;
    Handler handler;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    View footerView;
    TextView footerText;
    /**
     * Holds minus the header strip height plus 4 dp, so it is negative. Negating it and adding the
     * helper's current translation gives the offset that every scroll-to-row uses.
     */
    int scrollOffset;
    HeaderListener quickReturnHelper;
    AutoCompleteTextView searchInput;
    /**
     * Set by countMatches and consumed once by restorePending. A count of zero clears
     * pendingQuery.
     */
    String pendingQuery;
    boolean pendingForward;
    /**
     * The English index shows in word mode and banglaCharLayout in meaning mode. searchWord and
     * the index click read the English index's visibility back as the current mode.
     */
    View englishCharLayout, banglaCharLayout;
    /**
     * The attached host, checked in onAttach. It supplies the header view that slides with the
     * list.
     */
    private QuickReturnHost quickReturnListener;

    /**
     * Scrolls the list to match the search box, unless an adapter search is active or the view,
     * activity, adapter or home page is missing. In word mode it tries the box text and falls back
     * to the home page's current word. In meaning mode it needs non-null search text from the home
     * page. It tries the box, then that text, or the current word when that text is empty. A blank
     * box reaches the fallback because searchWord rejects it.
     */
    public void syncSearchInput() {
        if (rootView == null || getActivity() == null || wordAdapter == null) {
            return;
        }
        if (wordAdapter.isInSearch()) {
            return;
        }
        HomeFragment homeFragment = ((DictionaryActivity) getActivity()).homeFragment;
        if (homeFragment == null || rootView == null) {
            return;
        }
        // The list may be left without an adapter, so it is rebound here before any search scrolls
        // it.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(wordAdapter);
        }
        if (searchInput == null) {
            return;
        }
        if (wordAdapter.isWordMode()) {
            if (!searchWord(searchInput.getText().toString())) {
                searchWord(homeFragment.getCurrentWord());
            }
        } else {
            if (homeFragment.getSearchText() == null)
                return;

            if (!searchWord(searchInput.getText().toString())) {
                if (homeFragment.getSearchText().isEmpty()) {
                    searchWord(homeFragment.getCurrentWord());
                } else {
                    searchWord(homeFragment.getSearchText());
                }
            }
        }
    }

    /**
     * The adapter index is the row's tag plus one, so tag 0 opens item 1. A null adapter passes
     * null to openWord, and any failure is printed and dropped.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DictionaryActivity activity = (DictionaryActivity) getActivity();
                int position = (Integer) v.getTag() + 1;
                activity.openWord(wordAdapter == null ? null : wordAdapter.getItem(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Toggles the row's word as a favorite. The database write runs on a new thread, and the
     * activity is told the result, with a new FavoriteItem, on its UI thread.
     */
    protected View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            final HistoryEntry entry = wordAdapter.getItem((Integer) v.getTag() + 1);

            // Returning true even with no entry still marks the long press as handled.
            if (entry == null) {
                return true;
            }
            // taken here, as the fragment may be detached before the thread ends
            final DictionaryActivity activity = (DictionaryActivity) getActivity();

            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final String word = entry.getWord();
                        final String meaning = entry.getMeaning();

                        final boolean isAdded = Util.toggleFavorite(word, meaning, dataSource, activity);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onFavoriteChanged(isAdded,
                                        new FavoriteItem(entry.getWord(), entry.getMeaning()));
                            }
                        });
                    }
                }).start();

            } catch (Exception ignored) {
            }
            return true;
        }
    };

    /**
     * Any context that is not a QuickReturnHost fails here at once, before onCreateView asks it
     * for the header view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof QuickReturnHost) {
            quickReturnListener = (QuickReturnHost) context;
        } else {
            throw new ClassCastException("Parent container must implement the QuickReturnInterface");
        }
    }

    /**
     * Does nothing; all setup happens in onCreateView. WordOfDayFragment overrides this to
     * register itself.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

    }

    /** The pager resumes only the page shown, so the list follows the search box whenever the page is turned to. */
    @Override
    public void onResume() {
        super.onResume();
        syncSearchInput();
    }

    /**
     * Flips the mode. From word mode it hides the English index and shows banglaCharLayout, and
     * the reverse otherwise. setFooterVisibility performs the toggle itself.
     */
    public void updateFooterState() {
        if (wordAdapter == null) {
            return;
        }
        if (wordAdapter.isWordMode()) {
            setFooterVisibility(View.GONE, View.VISIBLE);
        } else {
            setFooterVisibility(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds the page only once. It takes the handler, database and search box from the activity,
     * sets up footer icons and labels, the list layout and divider, schedules adapter binding, and
     * attaches the sliding header and footer.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Returning the kept view skips all setup, so the timer, divider and scroll listener are
        // added only once per fragment instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = layoutInflater.inflate(R.layout.fragment_word_list, container, false);

        handler = ((DictionaryActivity) getActivity()).getHandler();

        View view = rootView;
        dataSource = ((DictionaryActivity) getActivity()).getDatabase();
        searchInput = ((DictionaryActivity) getActivity()).getSearchInput();
        englishCharLayout = view.findViewById(R.id.english_char_layout);
        banglaCharLayout = view.findViewById(R.id.bangla_char_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        footerView = view.findViewById(R.id.quick_return_footer);
        footerText = (TextView) footerView.findViewById(R.id.text_2);

        ImageView settingsIcon = (ImageView) footerView.findViewById(R.id.icon_1);
        Util.loadIcon(getContext(), settingsIcon, R.drawable.ic_settings_black_24dp);

        TextView optionText = (TextView) footerView.findViewById(R.id.text_1);
        optionText.setText("Option");

        ImageView languageIcon = (ImageView) footerView.findViewById(R.id.icon_2);
        Util.loadIcon(getContext(), languageIcon, R.drawable.switch_language);

        ImageView searchIcon = (ImageView) footerView.findViewById(R.id.icon_3);
        Util.loadIcon(getContext(), searchIcon, R.drawable.custom_search);

        TextView customText = (TextView) footerView.findViewById(R.id.text_3);
        customText.setText("Custom");

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                null,
                Util.getDividerColor(getActivity())
        );
        recyclerView.addItemDecoration(itemDecoration);

        Util.styleFooterTexts(getActivity(), optionText, footerText, customText);

        // The selected tab binds after 10 ms and other pages after 100 ms, so the page on screen
        // fills first.
        int delay = ((DictionaryActivity) getActivity()).isSelectedTab(getSourceType()) ? 10 : 100;
        handler.postDelayed(new RefreshTimerTask(this), delay);

        // Header and footer use the same dimension. With a 112 px strip and 4 dp equal to 8 px,
        // scrollOffset is -112 + 8 = -104.
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);

        final int textViewHeight = Util.dpToPx(getResources(), 4);
        scrollOffset = -headerHeight + textViewHeight;

        footerView.setVisibility(View.VISIBLE);
        // Configured with scrollOffset as the header's minimum translation and footerHeight as the
        // footer's. Its getTranslation() is added to later scroll offsets.
        quickReturnHelper = new HeaderListener.QuickReturnBuilder(5)
                .header(quickReturnListener.getHeaderView())
                .minHeaderTranslation(scrollOffset)
                .footer(footerView)
                .minFooterTranslation(footerHeight).isSnappable(true).build();
        recyclerView.addOnScrollListener(quickReturnHelper);

        // The source type is requested again here; its value is not used.
        getSourceType();

        return rootView;
    }

    /**
     * Identifies this page's tab. onCreateView compares it with the selected tab to choose the
     * binding delay.
     */
    protected abstract int getSourceType();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds wordAdapter, labels the footer by mode, fills the English index from the adapter's
     * word letters, and syncs with the search box. Requires a non-null wordAdapter;
     * RefreshTimerTask only calls it in that case.
     */
    protected void setupAdapters() {
        recyclerView.setAdapter(wordAdapter);
        updateFooterText(wordAdapter.isWordMode());

        TextListAdapter textListAdapter = new TextListAdapter(getActivity(),
                wordAdapter.getWordLetters(), R.layout.alphabet_text);

        setupCharRecycler(textListAdapter, rootView.findViewById(R.id.english_char_layout));

        // Syncing runs before the English-only return, so apps without the second index still
        // sync.
        syncSearchInput();
        if (Util.isEnglishOnly(getActivity())) {
            return;
        }
        TextListAdapter banglaAdapter = new TextListAdapter(getActivity(),
                wordAdapter.getMeaningLetters(), R.layout.alphabet_text);
        setupCharRecycler(banglaAdapter, rootView.findViewById(R.id.bangla_char_layout));
    }

    /**
     * Captions the footer with the direction for the given mode and the app's language name. In
     * display mode 1 the activity is also given the mode. English-only apps skip both steps.
     */
    private void updateFooterText(boolean englishMode) {
        if (Util.isEnglishOnly(getActivity())) {
            return;
        }
        if (englishMode) {
            footerText.setText(getString(R.string.english_to_meaning, Util.getLanguageName(getActivity())));
        } else {
            footerText.setText(getString(R.string.meaning_to_english, Util.getLanguageName(getActivity())));
        }
        if (AppPaths.displayMode == 1)
            ((DictionaryActivity) getActivity()).setEnglishMode(englishMode);
    }

    /**
     * Always toggles word mode, so callers pass the visibilities that fit the mode after the
     * toggle. The adapter is detached and reattached around the toggle so the list rebuilds its
     * rows for the new mode instead of reusing old views.
     */
    private void setFooterVisibility(int englishVisibility, int nativeVisibility) {
        if (rootView == null) {
            return;
        }
        recyclerView.setAdapter(null);
        wordAdapter.toggleWordMode();
        englishCharLayout.setVisibility(englishVisibility);
        banglaCharLayout.setVisibility(nativeVisibility);
        recyclerView.setAdapter(wordAdapter);
        updateFooterText(wordAdapter.isWordMode());

    }

    /**
     * Takes the kept rootView out of its old parent, so the next onCreateView can return it into a
     * new container; a view that still has a parent cannot be added again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (rootView == null) {
                return;
            }
            ViewParent parent = rootView.getParent();
            if (parent == null) {
                return;
            }
            ((ViewGroup) parent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an alphabet index as a vertical list. The parameter hides the recyclerView field, so
     * only the index list is set up here. A tap on a letter finds that letter's position on a new
     * thread, marks it, and scrolls there.
     */
    protected void setupCharRecycler(TextListAdapter charAdapter, View recyclerView) {
        RecyclerView characterRecycler = (RecyclerView) recyclerView;
        LinearLayoutManager charLayoutManager = new LinearLayoutManager(getActivity());
        charLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        characterRecycler.setLayoutManager(charLayoutManager);
        characterRecycler.setAdapter(charAdapter);

        charAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View charRow) {

                ((DictionaryActivity) getActivity()).onAlphabetClick();
                if (wordAdapter == null) {
                    return;
                }
                // The mode is re-read from the visible index and old marks are cleared, so the
                // lookup matches the tapped index and only the new letter stays marked.
                wordAdapter.setWordMode(englishCharLayout.getVisibility() == View.VISIBLE);
                wordAdapter.clearMarks();
                final TextView tv = (TextView) charRow;
                new Thread(new Runnable() {
                    public void run() {
                        // Runs off the UI thread, and the mark and scroll are posted through the
                        // activity's handler.
                        final int convertedIndex = wordAdapter.findPosition(tv.getText().toString());
                        handler.post(
                                new Runnable() {
                                    public void run() {
                                        wordAdapter.setMarked(convertedIndex, true);
                                        int firstVisibleItemPosition = convertedIndex + 1;
                                        // The local name hides the field, so WordListFragment.this
                                        // reaches the field. With translation 0 and a field value
                                        // of -104, the offset is 104.
                                        int scrollOffset = quickReturnHelper.getTranslation() + WordListFragment.this.scrollOffset * -1;
                                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(firstVisibleItemPosition, scrollOffset);
                                    }
                                });
                    }
                }).start();
            }
        });
    }

    /**
     * Raises a first visible position of 0 to 1 and -1 (nothing laid out) to 0. Positive positions
     * are used as they are, so 5 reads item 5. Requires a bound adapter.
     */
    public String getCurrentWord() {
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (position <= 0) {
            position++;
        }
        return wordAdapter.getItem(position).getWord();
    }

    /**
     * Uses the same position rule as getCurrentWord but returns the meaning.
     */
    public String getCurrentMeaning() {
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (position <= 0) {
            position++;
        }
        return wordAdapter.getItem(position).getMeaning();
    }

    /**
     * Returns the first visible word only when that row lies within one of the adapter's letter
     * offset; with offset 10, positions 9 to 11 are accepted. Otherwise, or with no view, adapter
     * or item, it returns null.
     */
    public String getNextWord() {
        if (getView() == null) {
            return null;
        }
        if (wordAdapter == null) {
            return null;
        }
        int count = wordAdapter.getLetterOffset();
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (position < count - 1 || position > count + 1) {
            return null;
        }
        try {
            return wordAdapter.getItem(position).getWord();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Starts moving the list to keyword and returns true when it started or was already there.
     * Returns false with no view, before the adapter is loaded, for null or blank input, or when
     * anything throws.
     */
    public boolean searchWord(String keyword) {
        try {
            if (getView() == null) {
                return false;
            }
            if (wordAdapter == null) {
                return false;
            }
            if (!wordAdapter.isLoaded()) {
                return false;
            }
            if (keyword == null || keyword.trim().isEmpty()) {
                return false;
            }

            // The mode starts from the visible index and is flipped when Util.isEnglish disagrees
            // with it. An English keyword in meaning mode therefore switches to word mode and
            // shows the English index.
            wordAdapter.setWordMode(englishCharLayout.getVisibility() == View.VISIBLE);
            if (Util.isEnglish(keyword, getActivity()) && !wordAdapter.isWordMode()) {
                setFooterVisibility(View.VISIBLE, View.GONE);
            } else if (!Util.isEnglish(keyword, getActivity()) && wordAdapter.isWordMode()) {
                setFooterVisibility(View.GONE, View.VISIBLE);
            }

            if (keyword.trim().isEmpty()) {
                return false;
            }

            // A case-insensitive match with the stored prefix means the list is already there.
            // "apple" after "Apple" returns true without starting a thread.
            if (keyword.equalsIgnoreCase(wordAdapter.getPrefix())) {
                return true;
            }

            // The blank check above guarantees at least one character. Only the first is
            // upper-cased, so "apple pie" becomes "Apple pie".
            String capitalized = keyword.substring(0, 1).toUpperCase() + keyword.substring(1);
            wordAdapter.setPrefix(capitalized);

            // Computed on the UI thread before the thread starts. The background task only reads
            // it back.
            int searchIndexOffset = (-1 * scrollOffset) + quickReturnHelper.getTranslation();

            new Thread(new WordSearchTask(this, capitalized, searchIndexOffset)).start();
            return true;

        } catch (Exception ignored) {
        }
        return false;
    }

    public void notifyDataChanged() {
        if (wordAdapter == null) {
            return;
        }
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Counts rows of words whose column matches keyword with LIKE, and records keyword and
     * direction for restorePending. keyword is appended exactly as passed: column word with
     * keyword 'ab%' queries "select count(word) from words where word like 'ab%'". A
     * ResultAdapterBase adds a speciality='1' condition.
     */
    public int countMatches(String keyword, boolean forward, String column) {

        int totalCount = 0;

        pendingQuery = keyword;
        pendingForward = forward;

        if (keyword == null || wordAdapter == null) {
            return totalCount;
        }
        StringBuilder countQueryBuilder = new StringBuilder();
        String speciality = "";
        if (wordAdapter instanceof ResultAdapterBase) {
            speciality = "speciality='1' and ";
        }
        countQueryBuilder.append("select count(").append(column).append(") from words where ").append(speciality).append("").append(column).append(" like ").append(keyword);
        totalCount = wordAdapter.countRows(countQueryBuilder.toString());
        // A zero count clears pendingQuery, so a later restorePending does nothing.
        if (totalCount == 0) {
            pendingQuery = null;
        }
        return totalCount;
    }

    /**
     * Replays the recorded search with the adapter detached from the list, reattaches it, and
     * forgets the query. Returns true whenever a query was pending, even if the search threw.
     */
    public boolean restorePending() {
        if (pendingQuery == null) {
            return false;
        }
        try {
            recyclerView.setAdapter(null);
            wordAdapter.startSearch(pendingQuery, pendingForward);
            recyclerView.setAdapter(wordAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingQuery = null;
        return true;
    }

    /**
     * RefreshTimerTask calls this when binding is due but wordAdapter is still null.
     */
    protected abstract void showEmptyState();

    /**
     * Background half of searchWord. It finds the word's position off the UI thread and posts the
     * scroll through the fragment's handler, using the offset taken earlier.
     */
    class WordSearchTask implements Runnable {
        final WordListFragment fragment;
        final String word;
        final int offset;

        WordSearchTask(WordListFragment fragment, String word, int offset) {
            this.fragment = fragment;
            this.word = word;
            this.offset = offset;
        }

        @Override
        public void run() {
            int position = fragment.wordAdapter.findPosition(word);
            fragment.handler.post(new ScrollToPositionTask(this, position));
        }

        class ScrollToPositionTask implements Runnable {
            final WordSearchTask task;
            final int position;

            ScrollToPositionTask(WordSearchTask task, int position) {
                this.task = task;
                this.position = position;
            }

            @Override
            public void run() {
                // Scrolls one past the found index, like the alphabet index scroll, so found 41
                // puts item 42 at the offset.
                int firstVisibleItemPosition = position + 1;
                ((LinearLayoutManager) task.fragment.layoutManager).scrollToPositionWithOffset(firstVisibleItemPosition, task.offset);
            }
        }
    }
}

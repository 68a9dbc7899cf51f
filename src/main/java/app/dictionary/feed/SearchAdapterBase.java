/*
 * Pages dictionary rows from the database into a list that shows one header followed by totalCount
 * data rows. loadDataAsync first gets a LetterIndex holding the row count for each starting
 * character of the word and meaning columns. SearchCompleteRunnable then calls selectDataSet to
 * pick the letters, counts and total for the current mode or search. Binding reads a synchronized
 * cache keyed by zero-based row. A missing row shows a placeholder and starts a worker that maps
 * the row to a letter and offset, queries a page and fills the cache, while the shared loading
 * flag holds back further loads.
 */
package app.dictionary.feed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppConfig;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import listener.ClipboardListener;
import model.HistoryEntry;
import model.LetterIndex;
import data.Database;
import ui.ViewInflater;

/**
 * Adapter that reflects all words in the Dictionary.
 *
 */
public abstract class SearchAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every query. When it is null, loadDataAsync stops before building letters, and
     * loadPageAsync and loadPage return at once.
     */
    Database database;

    /**
     * Shared between the UI thread and the loader threads. While it is true, onBindViewHolder
     * starts no new load.
     */
    AtomicBoolean loading;

    String prefix = "";

    /**
     * The row bound last. A bound position below it means the list is scrolling up, so loads from
     * that bind run backwards.
     */
    int lastPosition;

    /**
     * One-based row whose bind calls updateSuggestion; findPosition sets it and -1 disables it.
     */
    int targetPosition = -1;

    /**
     * Zero-based row returned by the last findPosition call; it stays -1 until the first call.
     */
    int letterOffset = -1;

    /**
     * Last text sent to suggestionSink, so the same text is not sent twice in a row. findPosition
     * clears it.
     */
    String suggestion = "";

    /**
     * Number of data rows. getItemCount adds one for the header.
     */
    int totalCount;

    /**
     * Rows fetched since the last clearCache. Once it passes 100, loadPageAsync clears the cache
     * before loading.
     */
    int loadedCount = 0;

    /**
     * Per-letter counts for both columns, either from readCachedData or built by loadDataAsync.
     * selectDataSet reads it outside a search.
     */
    LetterIndex pageData;

    /**
     * Rows per query. It also sets the prefetch distances in onBindViewHolder: 40% is 12 rows and
     * 20% is 6 rows.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Upper bound on the number of queries a single loadPages call makes.
     */
    private static final int PAGES_PER_LOAD = 10;

    /**
     * True lists rows by word. False lists them by meaning, with the word and meaning text views
     * swapped.
     */
    boolean wordMode = true;

    AutoCompleteTextView searchView;

    /**
     * Maps a zero-based row to its entry. Loader threads write it and binding reads it on the UI
     * thread.
     */
    Map<Integer, HistoryEntry> cache;

    String sortColumn;

    /**
     * Set by SearchCompleteRunnable once the letter index has been applied.
     */
    boolean loaded = false;

    Context context;

    private View.OnClickListener itemClickListener;

    private View.OnLongClickListener itemLongClickListener;

    ClipboardListener callback;

    /**
     * Row count of each letter, parallel to letters and in the same order. loadPages and
     * findPosition add these up in order to turn a row into a letter.
     */
    List<Integer> letterCounts;

    List<Character> letters;

    Handler handler;

    /**
     * When true, pages are queried with searchQuery instead of a letter pattern, and totalCount
     * comes from countSearchResults.
     */
    boolean inSearch;

    String searchQuery;

    ListDataProvider suggestionSink;

    /** rows marked at a letter jump (shown activated) */
    Set<Integer> marks = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * initialize and read the data.
     */
    public SearchAdapterBase(Context p_context, Handler p_handler,
                              Database p_database, ClipboardListener p_callback,
                              AutoCompleteTextView searchView,
                              ListDataProvider p_suggestionSink) {
        // Any exception is printed and swallowed, and the fields after the failing step keep their
        // defaults.
        try {
            context = p_context;
            this.searchView = searchView;
            handler = p_handler;
            callback = p_callback;
            suggestionSink = p_suggestionSink;
            LayoutInflater inflater = (LayoutInflater) p_context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            database = p_database;
            loading = new AtomicBoolean(false);
            cache = new HashMap<>();

            // Puts from loader threads and gets from binding both go through this synchronized
            // wrapper around the HashMap.
            cache = Collections.synchronizedMap(cache);

            // Only app type 1 restores the saved mode; any other type keeps the default of true.
            if (AppConfig.appType == 1) {
                // restore the saved word mode
                wordMode = PreferenceHelper.getBoolean(context, "k88",
                    true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the loader thread by loadDataAsync. The result must be a LetterIndex or null.
     */
    protected abstract Object readCachedData();

    protected abstract void onDataFailed();

    /**
     * Called on the loader thread after both letter lists are built, before the completion
     * runnable is posted.
     */
    protected abstract void onDataLoaded();

    /**
     * Receives searchQuery. countRows reads the count from column 0 of the first row.
     */
    protected abstract String buildCountQuery(String where);

    /**
     * Run with the lowercased word as its only bind argument. findPosition adds the count in
     * column 0 to the start row of the word's letter.
     */
    protected abstract String buildPrefixQuery(String word);

    /**
     * collectLetters takes the first character of column 0 as the letter and column 1 as its row
     * count, one row per letter.
     */
    protected abstract String buildWordQuery(String column);

    /**
     * Builds a paged query by limit and offset.
     *
     * @param where  the search query or a quoted letter pattern (e.g. "'A%'")
     * @param offset row offset
     * @param limit  max rows
     * @return the full SQL query
     */
    protected abstract String buildPageQuery(String where,
        int offset, int limit);

    /**
     * Loads up to PAGE_SIZE rows into the cache, starting at row pos and moving in the given
     * direction. Each pass finds the letter holding pos, queries one page inside that letter, and
     * moves on to the next letter when that letter runs out of rows.
     */
    private void loadPages(int pos, boolean backwards) {

        int fetched, pages = 0, offset, lettersCount = letterCounts.size();
        int loadedAll = 0;
        int sub_pos;
        // Stops after PAGE_SIZE rows in total or after PAGES_PER_LOAD queries. If no letter holds
        // pos, nothing is fetched, so only the query limit ends the loop.
        while ((loadedAll < (PAGE_SIZE) && pages < PAGES_PER_LOAD)) {
            pages++;
            sub_pos = 0;
            for (int i = 0; i < lettersCount; i++) {
                sub_pos += letterCounts.get(i);
                // sub_pos is the end of letter i, so the offset is pos minus the letter's start.
                // For counts [5, 8] and pos 7, letter 0 ends at 5 and letter 1 ends at 13, so pos
                // falls in letter 1 at offset 7 - 5 = 2.
                if ((pos + 1) <= sub_pos) {
                    offset = pos - (sub_pos - letterCounts.get(i));

                    try {
                        fetched = fetchRows(letters.get(i),
                                offset, pos, backwards);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed query ends the whole load, keeping the rows already cached.
                        return;
                    }

                    loadedCount += fetched;
                    // A short page means the letter is used up, so pos moves past the fetched rows
                    // into the neighbouring letter. A full page is not moved, because loadedAll
                    // then reaches PAGE_SIZE and the loop ends.
                    if (fetched < PAGE_SIZE) {
                        if (backwards) {
                            pos -= fetched;
                        } else {
                            pos += fetched;
                        }
                    }

                    // Once pos leaves the row range, pages is set to its limit so the loop stops.
                    if (pos < 0 || pos >= totalCount) {
                        pages = PAGES_PER_LOAD;
                    }

                    loadedAll += fetched;
                    break;
                }
            }
        }
    }


    // populate the data of each row starting from from position pos
    private int fetchRows(char letter, int offset, int pos,
                          boolean backwards) {

        // Forward loads read PAGE_SIZE rows starting at offset and cache them at pos, pos+1 and so
        // on.
        int limit = PAGE_SIZE;

        if (backwards) {
            // A backward window ends at the requested row. For offset 40 it starts at 11, which
            // gives rows 11 to 40. For offset 10 it starts at -19, which clamps to rows 0 to 10
            // with a limit of 11.
            offset = offset - (PAGE_SIZE - 1);
            // clamp a negative offset
            if (offset < 0) {
                // update the limit
                limit = PAGE_SIZE + offset;
                // set the offset at the start
                offset = 0;
            }
        }

        // In a search every page runs over searchQuery. Otherwise it runs over one letter through
        // a quoted pattern such as 'A%'.
        String query = buildPageQuery(inSearch? searchQuery: "'" + letter + "%'", offset, limit);
        // execute query
        Cursor cursor = database.rawQuery(query);

        int count = 0;
        if (backwards) {
            // Reads from the last row back, so the requested row lands at pos and earlier rows at
            // lower indexes.
            if (cursor != null && cursor.moveToLast()) {
                do {
                    // add the word to the cache
                    cache.put(pos--, new HistoryEntry(cursor.getString(0),
                            cursor.getString(1)));

                    count++;
                } while (cursor.moveToPrevious());
            }
        } else {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // add the word to the cache
                    cache.put(pos++, new HistoryEntry(cursor.getString(0)
                            , cursor.getString(1)));

                    count++;
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            // close the cursor
            cursor.close();
        }

        // Returns the number of rows cached. A count below PAGE_SIZE tells loadPages that the
        // letter ran out.
        return count;
    }


    /**
     * reset the search / start the search.
     */
    private void resetSearch() {

        // Recomputes the total and letters for the current mode, then loads from row 0 and asks
        // for a refresh. Errors are printed, and prefix is cleared in either case.
        try {
            selectDataSet();

            loadPageAsync(0, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefix = "";
    }

    /**
     * Populates the letter and count lists from distinct starting characters.
     *
     * @param adapter      adapter whose database is queried
     * @param column       column to use for the starting letter (e.g. "word", "meaning")
     * @param countList    list to append counts to
     * @param letterList   list to append letters to
     * @param isEnglish    true to keep only the letters A-Z
     * @return total count across all letters
     */
    static int collectLetters(SearchAdapterBase adapter, String column,
                               List countList, List letterList,
                               boolean isEnglish) {

        // The counts and letters are added in cursor order, so the two lists stay parallel. For
        // the rows ("A", 120), ("b", 3) and ("1", 4) with isEnglish set, only 'A' is kept and 120
        // is returned. An empty string in column 0 throws from charAt, and loadDataAsync catches
        // that.
        int totalCount = 0;
        String query = adapter.buildWordQuery(column);
        Cursor cursor = adapter.database.rawQuery(query);
        if (cursor != null && cursor.moveToFirst()) {
            boolean include;
            do {
                char c = cursor.getString(0).charAt(0);
                if (isEnglish) {

                    include = c >= 'A' && c <= 'Z';
                } else {
                    include = c != '_' && c != '-' && c != '©'
                            && c != ',' && c != '('
                            && c != '*'
                            && c != '.' && c != '\'' && c != '"'
                            && (c < '0' || c > '9')
                            && c != ':' && c != ';';
                }

                if (include) {
                    int count = cursor.getInt(1);
                    countList.add(count);
                    totalCount += count;

                    letterList.add(c);
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return totalCount;
    }

    /**
     * Resets lastPosition, the cache, loadedCount and marks, then picks the total. Outside a
     * search it needs pageData to be set and replaces letters and letterCounts. In a search those
     * two lists keep their earlier values.
     */
    final void selectDataSet() {
        // reset the states
        lastPosition = 0;
        clearCache();
        marks.clear();
        // pick the column for the current mode
        if (wordMode) {
            sortColumn = "words.word";
            if (inSearch) {
                // check if it is a search
                totalCount = countSearchResults();
            } else {
                LetterIndex pageData = this.pageData;
                totalCount = pageData.wordCount;
                letters = pageData.wordLetters;
                letterCounts = pageData.wordCounts;
            }
        } else {
            sortColumn = "meaning";
            if (inSearch) {
                totalCount = countSearchResults();
            } else {
                LetterIndex pageData = this.pageData;
                totalCount = pageData.meaningCount;
                letters = pageData.meaningLetters;
                letterCounts = pageData.meaningCounts;
            }
        }
    }

    /**
     * Sends the search text to suggestionSink when the bound target entry does not start with it.
     * With the text "apple", the entry "Applesauce" sends nothing, and "Apricot" sends "Apple"
     * once. Both early returns leave targetPosition unchanged, so the target row can call this
     * again on its next bind.
     */
    public void updateSuggestion(String entryValue, String suggestionType) {
        if (searchView == null) {
            return;
        }
        String word = searchView.getText().toString();
        if(word.trim().isEmpty()) return;

        // Only the first character is upper-cased before the prefix test, so "apple" is compared
        // as "Apple".
        word = word.substring(0, 1).toUpperCase() + word.substring(1);
        // is not a start word of the suggestion
        if (!entryValue.startsWith(word)) {
            // already suggested
            if (suggestion.equals(word)) {
                return;
            }
            // update the global not to predict again
            suggestion = word;


            suggestionSink.onSuggestion(suggestionType, word);
        }

        // reset the suggest position
        targetPosition = -1;
    }

    /**
     * Also resets loadedCount, which drives the 100-row clear threshold in loadPageAsync.
     */
    public void clearCache() {

        if (cache != null) {
            cache.clear();
        }

        loadedCount = 0;
    }

    /**
     * Method that starts the initial loading. fetches and caches the groups of
     * words that starts with each alphabets on both meaning and word to be
     * populated from the database.
     */
    public void loadDataAsync() {
        // start a thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                // try to read cached data
                Object data = readCachedData();
                // data cached
                if (data != null) {

                    // set the data
                    pageData = (LetterIndex) data;
                    // A cached index that has words is used as it is. One with a word count of
                    // zero is reported through onDataFailed and then rebuilt from the database
                    // below.
                    if (pageData.wordCount > 0) {
                        // post on main thread
                        handler.post(new SearchCompleteRunnable(SearchAdapterBase.this));

                        return;
                    }

                    onDataFailed();
                }

                // no database available
                if (database == null)
                    return;

                // create a fresh letter index
                pageData = new LetterIndex();

                try {

                    // When the meaning index is disabled, the meaning lists and count keep the
                    // values of a new LetterIndex.
                    if (!Util.isMeaningIndexDisabled(context)) {
                        pageData.meaningCount = collectLetters(
                                SearchAdapterBase.this,
                                "meaning",
                                pageData.meaningCounts,
                                pageData.meaningLetters,
                                false
                        );
                    }
                    // get the max words count and the group of words
                    // beginning with each alphabets
                    pageData.wordCount = collectLetters(
                            SearchAdapterBase.this,
                            "word",
                            pageData.wordCounts,
                            pageData.wordLetters,
                            true
                    );
                    // let subclasses handle the loaded data
                    onDataLoaded();
                    // data may have been loaded
                    handler.post(new SearchCompleteRunnable(SearchAdapterBase.this));

                } catch (Exception ex) {
                    // discard the cached data
                    onDataFailed();
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    public List<Character> getMeaningLetters() {
        return pageData.meaningLetters;
    }

    public List<Character> getWordLetters() {
        return pageData.wordLetters;
    }

    /**
     * Takes an adapter position, where the header is 0, hence the minus one. Returns null when
     * that row is not cached.
     */
    public HistoryEntry getItem(int position) {
        return cache.get(position - 1);
    }

    public int getLetterOffset() {
        return letterOffset;
    }

    /**
     * Returns the zero-based row where s would start. It first adds up the counts of the letters
     * before the one matching the first character of s, then adds the prefix count. With A=120 and
     * B=80, "B" gives 120, and "Bo" with a prefix count of 15 gives 135. targetPosition then
     * becomes 136, so binding row 135 checks the suggestion. s must not be empty, and a failed
     * query counts as 0.
     */
    public int findPosition(String s) {
        String upper = s.toUpperCase();

        int sub_pos = 0;
        char firstLetter = upper.charAt(0);
        int letterCount = letterCounts.size();
        for (int i = 0; i < letterCount; i++) {
            // the meaning letters are lower case (non-ascii letters are not folded by the query)
            if (Character.toUpperCase(letters.get(i)) == firstLetter) {
                break;
            }

            sub_pos += letterCounts.get(i);
        }
        // short circuit if it is only first character
        if (s.length() == 1) {
            lastPosition = sub_pos;
            targetPosition = sub_pos + 1;

            suggestion = "";
            letterOffset = sub_pos;

            return letterOffset;
        }

        // query the database
        Cursor cursor = null;
        try {
            // build the query according to the length of the word
            cursor = database.rawQuery(buildPrefixQuery(s), new String[]{s.toLowerCase()});
        } catch (Exception e) {
            e.printStackTrace();
        }

        int count = 0;
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            cursor.close();
        }
        // increment the sub position
        sub_pos += count;

        lastPosition = sub_pos;
        // generate the next target position
        targetPosition = sub_pos + 1;

        suggestion = "";
        letterOffset = sub_pos;
        return letterOffset;
    }

    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }


    /**
     * Returns column 0 of the first row, or 0 when the cursor is null or empty. The cursor is
     * always closed.
     */
    public int countRows(String query) {
        Cursor cursor = database.rawQuery(query);
        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    protected int countSearchResults() {
        return countRows(buildCountQuery(searchQuery));
    }

    /**
     * @return whether the adapter has data
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * @return the inSearch
     */
    public boolean isInSearch() {
        return inSearch;
    }

    /**
     * @return the wordMode
     */
    public boolean isWordMode() {
        return wordMode;
    }

    /**
     * @param wordMode the wordMode to set
     */
    public void setWordMode(boolean wordMode) {

        // Acts only during a search: it ends the search, applies the mode and reloads from row 0.
        // Outside a search the call is ignored.
        if (inSearch) {
            inSearch = false;
        } else {
            return;
        }

        this.wordMode = wordMode;
        resetSearch();

    }

    public void clearMarks() {
        // marks holds zero-based rows, and adding one skips the header to get the adapter
        // position.
        for (int position : marks) notifyItemChanged(position + 1);
        marks.clear();
    }

    public void setMarked(int position, boolean marked) {
        if (marked) marks.add(position);
        else marks.remove(position);
        notifyItemChanged(position + 1);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setItemLongClickListener(View.OnLongClickListener clickListener) {
        itemLongClickListener = clickListener;
    }

    /**
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    /**
     * Loads a batch on a worker thread, then clears loading and, when asked, posts a full refresh.
     */
    class PageLoadRunnable implements Runnable {
        boolean backwards;
        int pos;

        boolean notifyWhenDone;

        public PageLoadRunnable(int p_pos, boolean p_backwards,
                                boolean p_notifyWhenDone) {
            pos = p_pos;
            backwards = p_backwards;
            notifyWhenDone = p_notifyWhenDone;
        }

        @Override
        public void run() {
            // load the pages
            loadPages(pos, backwards);

            // Cleared before the refresh is posted, so the rebinding it causes can start the next
            // load.
            loading.set(false);

            // there might be needed for a new view
            if (notifyWhenDone) {
                handler.post(new RefreshRunnable(SearchAdapterBase.this));
            }
        }
    }
    // load only the n rows from the starting position of each alphabet
    public void loadPageAsync(int pos,
                              boolean backwards,
                              boolean notifyWhenDone) {

        if (database == null)
            return;

        // Set before the thread starts, so binds that happen in the meantime do not start a second
        // load.
        loading.set(true);

        // lets say we need to clear cache only when we have loaded
        // above threshold.
        if (loadedCount > 100) {
            // Clearing drops rows that may be on screen, so a refresh is forced to rebind them and
            // load them again.
            clearCache();
            // now lets say we must notify for sure.
            notifyWhenDone = true;
        }

        new Thread(new PageLoadRunnable(pos, backwards, notifyWhenDone)).start();
    }

    /**
     * Same load as loadPageAsync, but it runs on the caller's thread with no cache limit and no
     * refresh.
     */
    public void loadPage(int pos, boolean backwards) {

        if (database == null)
            return;

        loading.set(true);

        loadPages(pos, backwards);
        loading.set(false);
    }

    /**
     * Sets the mode and query before resetSearch, which reads both to count results and query
     * pages.
     */
    public void startSearch(String query, boolean pWordMode) {
        wordMode = pWordMode;

        // mark as in search
        inSearch = true;
        // store the search query
        searchQuery = query;
        // start the search
        resetSearch();

    }

    @Override
    public int getItemCount() {
        // <= totalCount + 1 for header
        return (totalCount + 1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int rawPosition) {

        int position;

        if (holder instanceof WordViewHolder) {
            WordViewHolder viewHolder = ((WordViewHolder) holder);
            // Rows are stored zero-based behind the header at adapter position 0.
            position = rawPosition - 1;
            HistoryEntry historyEntry = cache.get(position);
            String word, meaning;
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setActivated(marks.contains(position));
            // Compared with the previous bind, this gives the scroll direction used by every load
            // started here.
            boolean backwards = position < lastPosition;
            if (historyEntry != null) {
                if (wordMode) {
                    TextView wordView = viewHolder.wordView,
                            meanView = viewHolder.meaningView;

                    word = historyEntry.getWord();
                    meaning = historyEntry.getMeaning();

                    wordView.setText(word);
                    meanView.setText(meaning);

                    if (position + 1 == targetPosition) {
                        updateSuggestion(historyEntry.getWord(), "word");
                    }
                } else {
                    TextView wordView = viewHolder.wordView,
                            meanView = viewHolder.meaningView;

                    word = historyEntry.getWord();
                    meaning = historyEntry.getMeaning();

                    // Meaning mode shows the meaning in the word view and the word in the meaning
                    // view.
                    meanView.setText(word);
                    wordView.setText(meaning);

                    if (position + 1 == targetPosition) {
                        updateSuggestion(historyEntry.getMeaning(), "meaning");
                    }
                }
            } else {
                // The placeholder stays until a load fills the cache. That load starts at this row
                // and asks for a refresh, so the row gets rebound.
                viewHolder.wordView.setText("Loading..");
                viewHolder.meaningView.setText("");

                if (!loading.get()) {
                    loadPageAsync(position, backwards, true);
                }
            }
            // Prefetch. Going down, it scans the next 12 rows for the first uncached one and loads
            // from there, refreshing only when that row is within 6. For example, at row 100 with
            // rows 101 to 104 cached, it loads from 105 with a refresh. Going up, it needs at
            // least 12 rows above and checks the row just above, then the row 12 above, with no
            // refresh.
            if (!loading.get()) {
                // loading downwards
                if (!backwards) {
                    for (int oset = 1; oset <= PAGE_SIZE * 0.4; oset++) {
                        int inPos = position + oset;
                        // Rows at or beyond totalCount are never requested.
                        if (inPos < totalCount) {
                            if (cache.get(inPos) == null) {
                                loadPageAsync(inPos, backwards,
                                    oset <= PAGE_SIZE * 0.2);
                                break;
                            }
                        }
                    }
                } else {
                    int inPos = position - 1;
                    // enough room below
                    if (position >= PAGE_SIZE * 0.4) {
                        if (cache.get(inPos) == null) {
                            loadPageAsync(inPos, backwards, false);
                        } else {
                            inPos = position - (int) (PAGE_SIZE * 0.4);
                            if (cache.get(inPos) == null) {
                                loadPageAsync(inPos, backwards, false);
                            }
                        }
                    }
                }
            }
            // update the last position with this position
            lastPosition = position;

        } else if (holder instanceof HeaderViewHolder) {
            // nothing to bind for the header
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: 0 is the header and 1 is a word row. Any other
        // type throws.
        if (viewType == 1) {
            return new WordViewHolder(context, ViewInflater.inflate(parent, R.layout.item_all_word, parent, false), itemClickListener, itemLongClickListener);
        } else if (viewType == 0) {
            return new HeaderViewHolder(ViewInflater.inflate(parent, R.layout.view_header_placeholder, parent, false));
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 0 is the header. Every other position is a word row.
        boolean isPositionHeader = (position == 0);
        if (isPositionHeader) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Unlike setWordMode, this always acts: it leaves the search, flips the mode and reloads.
     */
    public void toggleWordMode() {
        inSearch = false;
        wordMode = !wordMode;
        resetSearch();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordView, meaningView;

        WordViewHolder(Context context, View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);

            wordView = itemView.findViewById(R.id.text_view_1);
            meaningView = itemView.findViewById(R.id.text_view_2);

            AppSettings appSettings = AppSettings.getInstance(context);

            // Text sizes come from AppSettings and are applied in pixels.
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.wordTextSize);
            meaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.meaningTextSize);
        }
    }
}

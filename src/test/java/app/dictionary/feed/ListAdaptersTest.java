/*
 * Exercises the list adapters over the prepared words table. AllWordsAdapter is checked for its
 * letter index, 30-row paging and letter jump in word and meaning order. SearchListAdapter is
 * checked for its search, sort modes, removal and blank input, and HistoryAdapter for its first
 * page and the next page loaded when the last row binds. Loads finish later, so tests wait on a
 * counter the adapter's callback bumps.
 */
package app.dictionary.feed;

import static com.solrivo.android.main.BackgroundTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.BackgroundTestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import data.Database;
import holder.BaseViewHolder;

/** Rules the list pages rest on: letter index, paging, letter jump, sorting, empty and stale paths. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private Activity activity;
    private Database db;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        db = BackgroundTestData.prepare(activity);
    }

    /**
     * Adapter positions start at 1 because position 0 is the header row, so entries 1 to getCount
     * are the words in the order shown.
     */
    private static List<String> words(HistoryBaseAdapter adapter) {
        List<String> words = new ArrayList<>();
        for (int p = 1; p <= adapter.getCount(); p++) words.add(adapter.getEntry(p).getWord());
        return words;
    }

    @Test
    public void letterIndexPagingAndLetterJumpAgreeWithTheWordsTable() throws Exception {
        final int[] loads = {0};
        final AllWordsAdapter adapter = new AllWordsAdapter(activity, handler, db, () -> loads[0]++, null, null);
        adapter.loadDataAsync();
        waitFor(() -> loads[0] == 1);
        // A-Z letters only, "Go" and "give" in one group; 59 words plus the header row
        assertEquals(20, adapter.getWordLetters().size());
        assertEquals(60, adapter.getItemCount());
        // a page: 30 rows at most, from at most 10 letter groups (A..K hold 28 words)
        adapter.loadPage(0, false);
        // getItem returns null past the loaded rows: the 28 words of A to K fill positions 1 to
        // 28, and 29 is empty.
        assertEquals("abate", adapter.getItem(1).getWord());
        assertNotNull(adapter.getItem(28));
        assertNull(adapter.getItem(29));

        adapter.loadPage(42, false);
        assertEquals("sea", adapter.getItem(43).getWord());
        assertEquals(42, adapter.findPosition("s"));
        // The search matches the whole prefix, not just its first letter, so Spe lands 4 further
        // in than s.
        assertEquals(46, adapter.findPosition("Spe"));

        // meaning order: the lower-case Russian letters are found from the upper-case search text
        adapter.toggleWordMode();
        // In meaning order the Б words come before the В words, so Бр finds 5 and В finds 7.
        assertEquals(7, adapter.findPosition("В"));
        assertEquals(5, adapter.findPosition("Бр"));
        adapter.loadPage(0, false);
        // Paging follows the toggled order as well: the second row of page 0 is the meaning без.
        assertEquals("без", adapter.getItem(2).getMeaning());

        // a second load reports again (the callback is kept)
        adapter.loadDataAsync();
        waitFor(() -> loads[0] == 2);
    }

    @Test
    public void scanResultsAreSortedByEveryModeAndRemovedByAdapterPosition() throws Exception {
        final int[] changes = {0};
        final List<int[]> inserted = new ArrayList<>();
        // A non-blank text starts the search at once. Results keep the order of the words in the
        // text, and the last argument counts completions.
        SearchListAdapter adapter = new SearchListAdapter(activity, handler, "son sea speak see", null, () -> changes[0]++);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[]{start, count});
            }
        });
        waitFor(() -> changes[0] == 1);
        assertEquals("[son, sea, speak, see]", words(adapter).toString());
        // rows are announced at their adapter positions, after the header row
        assertEquals(1, inserted.get(0)[0]);
        assertTrue(inserted.get(0)[1] > 0);
        // The count is the four results plus two rows that are not words.
        assertEquals(4 + 2, adapter.getItemCount());

        // As the asserts show, mode 1 is alphabetical and mode 2 is reverse alphabetical. Mode 3
        // puts a three-letter word first, and mode 4 puts the five-letter speak first.
        adapter.sortBy(1);
        assertEquals("[sea, see, son, speak]", words(adapter).toString());
        adapter.sortBy(2);
        assertEquals("[speak, son, see, sea]", words(adapter).toString());
        adapter.sortBy(3);
        assertEquals(3, adapter.getEntry(1).getWord().length());
        adapter.sortBy(4);
        assertEquals("speak", adapter.getEntry(1).getWord());

        // removeEntry takes an adapter position: 2 drops the second row of the mode 4 order, and
        // speak stays first.
        adapter.removeEntry(2);
        assertEquals(3, adapter.getCount());
        assertEquals("speak", adapter.getEntry(1).getWord());
        // Mode 0 searches again instead of sorting, so the removed word returns and the count is
        // back to 4 only after the callback.
        adapter.sortBy(0);
        // the search run again reports once its task has ended
        waitFor(() -> changes[0] == 2);
        assertEquals(4, adapter.getCount());

        // a set of words is searched word by word, in place of the text searched before
        adapter.searchWords(new HashSet<>(Arrays.asList("speak")));
        waitFor(() -> changes[0] == 3);
        assertEquals("[speak]", words(adapter).toString());
    }

    @Test
    public void blankScanTextStartsNoSearchButReportsTheEmptyList() throws Exception {
        final int[] changes = {0};
        // Whitespace-only text reports the empty list at once: the callback has already run once
        // before the constructor returns.
        SearchListAdapter adapter = new SearchListAdapter(activity, handler, "  ", null, () -> changes[0]++);
        assertEquals(1, changes[0]);
        assertEquals(0, adapter.getCount());
        assertNull(adapter.getEntry(1));
    }

    @Test
    public void historyLoadsThirtyRowsAndTheNextPageWhenTheLastRowIsShown() throws Exception {
        // Forty rows with rising ins_time, so in newest-first order w139 comes first and w100
        // last.
        for (int i = 0; i < 40; i++) {
            ContentValues values = new ContentValues();
            values.put("word", "w" + (100 + i));
            values.put("b_meaning", "m");
            values.put("ins_time", 1000L + i);
            db.insert("wn_history_new", values);
        }
        final HistoryAdapter adapter = new HistoryAdapter(activity, handler, null);
        // The first 30 rows are there as soon as the constructor returns.
        assertEquals(30, adapter.getCount());
        assertEquals("w139", adapter.getEntry(1).getWord());

        FrameLayout parent = new FrameLayout(activity);
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, 1);
        // Binding position 30, the last loaded row (w110), starts loading the next page, which
        // brings the count to 40.
        adapter.onBindViewHolder(holder, 30);
        assertEquals("w110", holder.wordView.getText().toString());
        waitFor(() -> adapter.getCount() == 40);
        assertEquals("w100", adapter.getEntry(40).getWord());

        // a removal posted for a row that is gone is ignored
        adapter.items.clear();
        // Position 3 no longer exists after the clear; the run must leave the empty list as it is.
        new EntryRemovedRunnable(adapter, 3).run();
        assertEquals(0, adapter.getCount());
    }
}

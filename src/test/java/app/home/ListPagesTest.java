/*
 * Robolectric tests that drive the dictionary's list pages inside DictionaryActivity, and the GRE
 * list screen, through their views, then check adapters, database tables, toasts and started
 * intents. Each test starts the activity through launch, which sets a preference and waits until
 * the pager has an adapter, then uses page to turn the pager and fetch the fragment of the wanted
 * class. The app's background work posts back to the main looper, so after each click a test calls
 * settle or waitFor before it reads views. Assertions count entries from position 1, because these
 * lists keep a row at position 0 ahead of the first entry.
 */
package app.home;

import static com.solrivo.android.main.BackgroundTestData.settle;
import static com.solrivo.android.main.BackgroundTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.GREListActivity;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentValues;
import android.database.Cursor;
import data.Database;
import holder.HistoryRowHolder;
import model.FavoriteItem;

/** The list pages as DictionaryActivity hosts them, and the GRE list screen. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    /**
     * The Robolectric application, used for preference writes and as the package context of launch
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private DictionaryActivity launch(Intent intent) throws Exception {
        // Written before setup so the activity's creation already reads it; StartAppTest sets the
        // same key before its direct launch.
        PreferenceHelper.putBoolean(context, "k76", true);
        // setup runs create, start, post-create, resume and visible in order, so the views exist
        // once it returns.
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class, intent).setup();
        // setup does not report window focus, so anything the activity does on gaining focus runs
        // only after this call.
        controller.windowFocusChanged(true);
        final DictionaryActivity activity = controller.get();
        // The pager gets its adapter only after setup returns, so page would find no fragments
        // without this wait.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        // Runs 600 ms of main-looper time so the fragment work posted after the adapter appears
        // completes.
        settle();
        return activity;
    }

    /**
     * An explicit intent with no action or extras, unlike the share intent the scan test passes.
     */
    private DictionaryActivity launch() throws Exception {
        return launch(new Intent(context, DictionaryActivity.class));
    }

    /** Turns the pager to the page (default order: position = page id) and returns its fragment. */
    private static <T extends Fragment> T page(DictionaryActivity activity, int id, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(id);
        // setCurrentItem only schedules the page change, and settling lets the pager create the
        // page's fragment before the fragment manager is searched.
        settle();
        // The first fragment of the wanted class wins; null means no such page was created, and
        // the caller's next dereference then fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Position 1 holds the first entry, so word(page, 1) is the top of the list.
     */
    private static String word(SubWordListFragment page, int position) {
        return page.adapter.getEntry(position).getWord();
    }

    /**
     * Counts every row of the table through the app's own helper, passing an empty selection.
     */
    private static int rows(Database db, String table) {
        return Util.countRows(db, table, "");
    }

    /** Picks an item of the dialog the page just opened. */
    private static void chooseInDialog(int item) {
        // Settles first so the dialog the click opened is shown and recorded by ShadowDialog.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast expects an androidx AlertDialog with a list; any other kind of dialog throws
        // ClassCastException here.
        ListView list = ((AlertDialog) dialog).getListView();
        // A null view still fires the list's item-click listener, which is all the dialog needs to
        // act on the choice; position and id are passed the same number.
        list.performItemClick(null, item, item);
        settle();
    }

    /**
     * The scan page's button and a ShareActivity started with type scanning read this clipboard in
     * the tests below.
     */
    private static void setClipboard(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Covers the letter strip, the jump with its marked row, long press and tap on a row, and a
     * later meaning-order search that leaves no row marked.
     */
    @Test
    public void wordsPageJumpsToALetterOpensAWordAndFavouritesItOnLongPress() throws Exception {
        final DictionaryActivity activity = launch();
        final AllWordsFragment page = page(activity, DictionaryActivity.TAB_WORDS, AllWordsFragment.class);
        waitFor(() -> page.recyclerView.getAdapter() != null);
        settle();
        // The word entries plus the row at position 0; the positions below likewise add 1 to the
        // number of words before a letter.
        assertEquals(59 + 1, page.wordAdapter.getItemCount());

        // The strip of Latin letters; the assertions tie position 0 to A and position 11 to M.
        RecyclerView letters = (RecyclerView) page.englishCharLayout;
        assertEquals("A", ((TextView) letters.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // Scrolls so the holders at 10 and 11 are bound, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        letters.scrollToPosition(11);
        settle();
        // L first: "make" is then on screen already when M marks it
        letters.findViewHolderForAdapterPosition(10).itemView.performClick();
        // love is expected as the first word starting with L: for example, with 40 words starting
        // before L it sits at 40 + 1 = 41.
        final int love = rowsBefore(activity.getDatabase(), "L") + 1;
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(love) != null
                && "love".equals(text(page.recyclerView, love)));
        View m = letters.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("M", ((TextView) m).getText().toString());
        m.performClick();
        final int target = rowsBefore(activity.getDatabase(), "M") + 1;
        // The jumped-to row is marked through isActivated; the wait lasts until it is bound, shows
        // make and carries the mark.
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(target) != null
                && "make".equals(text(page.recyclerView, target))
                && page.recyclerView.findViewHolderForAdapterPosition(target).itemView.isActivated());
        // The letter offset equals the number of words before M, which is target less the row at
        // position 0.
        assertEquals(target - 1, page.wordAdapter.getLetterOffset());

        // long press toggles the favourite, a tap opens the word on the home page
        page.recyclerView.findViewHolderForAdapterPosition(target).itemView.performLongClick();
        // The favourite is stored only after the long-click returns, so the database is polled.
        waitFor(() -> Util.isFavorite("make", activity.getDatabase()));
        page.recyclerView.findViewHolderForAdapterPosition(target).itemView.performClick();
        settle();
        // A tap on a word row turns the pager back to the home page.
        assertEquals(DictionaryActivity.HOME_PAGE, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // the list in meaning order shows no mark left from the jump
        page(activity, DictionaryActivity.TAB_WORDS, AllWordsFragment.class);
        // searchWord returns true when the text is found; this Russian word shows the list in
        // meaning order at the same position the jump marked, so the next assertion proves the
        // mark was cleared.
        assertTrue(page.searchWord("на"));
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(target) != null
                && "на".equals(text(page.recyclerView, target)));
        assertFalse(page.recyclerView.findViewHolderForAdapterPosition(target).itemView.isActivated());
    }

    /**
     * Counts the words whose upper-cased first character sorts below the given letter; for M that
     * is every word from A to L, the number of rows ahead of the first M word in word order.
     */
    private static int rowsBefore(Database db, String letter) {
        Cursor cursor = db.rawQuery("select count(*) from words where upper(substr(word,1,1)) < ?", new String[]{letter});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Throws NullPointerException when the row is not bound, which is why each caller checks the
     * holder first.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_view_1)).getText().toString();
    }

    @Test
    public void wordsPageSwitchesToMeaningOrderAndJumpsToTheWordOfTheSearchBox() throws Exception {
        final DictionaryActivity activity = launch();
        final AllWordsFragment page = page(activity, DictionaryActivity.TAB_WORDS, AllWordsFragment.class);
        waitFor(() -> page.recyclerView.getAdapter() != null);

        // icon_2 in the footer switches to meaning order, and the Russian letter strip replaces
        // the Latin one.
        page.footerView.findViewById(R.id.icon_2).performClick();
        assertFalse(page.wordAdapter.isWordMode());
        assertEquals(View.VISIBLE, page.banglaCharLayout.getVisibility());
        assertEquals(View.GONE, page.englishCharLayout.getVisibility());
        // In meaning order position 1 holds бежать, the first entry.
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(1) != null
                && "бежать".equals(text(page.recyclerView, 1)));

        // an English word switches back to the word order and scrolls to it
        assertTrue(page.searchWord("spe"));
        assertTrue(page.wordAdapter.isWordMode());
        // For example, with 100 words before S, speak sits at 100 + 1 + 4 = 105.
        final int target = rowsBefore(activity.getDatabase(), "S") + 1 + 4; // sea, see, small, son, speak
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(target) != null
                && "speak".equals(text(page.recyclerView, target)));

        // a word typed in the search box moves the list when the page is shown
        activity.getSearchInput().setText("giv");
        page(activity, DictionaryActivity.HOME_PAGE, HomeFragment.class);
        page(activity, DictionaryActivity.TAB_WORDS, AllWordsFragment.class);
        final int give = rowsBefore(activity.getDatabase(), "G") + 1;
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(give) != null
                && "give".equals(text(page.recyclerView, give)));
    }

    @Test
    public void historyPageListsNewestFirstSortsRemovesAndClears() throws Exception {
        final DictionaryActivity activity = launch();
        Database db = activity.getDatabase();
        // The 5 ms sleeps give each save a later time, so newest first reads see, take, come.
        for (String w : new String[]{"come", "take", "see"}) {
            Util.saveHistory(w, Util.findMeaning(w, db), db, activity);
            Thread.sleep(5);
        }
        final SubWordListFragment page = page(activity, DictionaryActivity.TAB_HISTORY, HistoryFragment.class);
        // The assertions read the adapter straight after this call, with no wait.
        activity.historyFragment.refreshList();
        assertEquals("see", word(page, 1));
        assertEquals("come", word(page, 3));

        // menu_1 opens the sort dialog; choice 0 lists the three as come, see, take.
        page.menuView.findViewById(R.id.menu_1).performClick();
        chooseInDialog(0);
        assertEquals("come", word(page, 1));
        assertEquals("take", word(page, 3));

        // a long press opens the row's popup menu
        settle();
        // The popup the long press opens is polled for through the application's shadow.
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        settle();
        ((HistoryRowHolder) page.recyclerView.findViewHolderForAdapterPosition(1)).removeButton.performClick();
        waitFor(() -> page.adapter.getCount() == 2);
        assertEquals(2, rows(db, "wn_history_new"));
        assertEquals("see", word(page, 1));

        // menu_3 clears the whole list and table, after which the empty view shows.
        page.menuView.findViewById(R.id.menu_3).performClick();
        waitFor(() -> page.adapter.getCount() == 0);
        assertEquals(0, rows(db, "wn_history_new"));
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }

    @Test
    public void favouriteAddedOnAnotherPageShowsUpAndIsSortedRemovedAndCleared() throws Exception {
        final DictionaryActivity activity = launch();
        final Database db = activity.getDatabase();
        // take becomes a favourite first; come goes only into history 5 ms later, so the two get
        // different times.
        Util.addFavorite("take", "брать", db);
        Thread.sleep(5);
        Util.saveHistory("come", "приходить", db, activity);
        SubWordListFragment history = page(activity, DictionaryActivity.TAB_HISTORY, HistoryFragment.class);
        history.refreshList();
        settle();
        // the favourite button of a history row
        ((HistoryRowHolder) history.recyclerView.findViewHolderForAdapterPosition(1)).favoriteButton.performClick();
        final SubWordListFragment page = page(activity, DictionaryActivity.TAB_FAVOURITES, FavoriteFragment.class);
        // The favourites page shows a change made on another page, with the newer favourite come
        // at position 1.
        waitFor(() -> page.adapter.getCount() == 2);
        assertEquals("come", word(page, 1));

        page.menuView.findViewById(R.id.menu_1).performClick();
        chooseInDialog(1);
        assertEquals("take", word(page, 1));
        // Sort choice 1 is stored under this key; reading it back with default 3 means an unsaved
        // choice fails the assertion.
        assertEquals(1, PreferenceHelper.getInt(activity, "b23", 3));

        // Removes take, then waits until both the adapter and the favourite check in the database
        // agree.
        page.adapter.removeEntry(1);
        waitFor(() -> page.adapter.getCount() == 1 && !Util.isFavorite("take", db));
        page.menuView.findViewById(R.id.menu_3).performClick();
        // The cleared favourites are counted in wn_lwp_new.
        waitFor(() -> page.adapter.getCount() == 0 && rows(db, "wn_lwp_new") == 0);
    }

    @Test
    public void wordOfDayLogTakesANewWordSortsRemovesAndClears() throws Exception {
        final DictionaryActivity activity = launch();
        final Database db = activity.getDatabase();
        // A row put straight into the table with time 1000, for refreshList to load as the page's
        // only entry.
        ContentValues values = new ContentValues();
        values.put("word", "come");
        values.put("b_meaning", "приходить");
        values.put("ins_time", 1000L);
        db.insert("wn_word_of_day", values);
        final WordOfDayFragment page = page(activity, 4, WordOfDayFragment.class);
        page.refreshList();
        assertEquals(1, page.adapter.getCount());

        // Adding come again updates its time to 9000 instead of adding a row, so the count stays 2
        // and come follows give.
        page.updateWordOfDay(new FavoriteItem("give", "давать", 5000L));
        page.updateWordOfDay(new FavoriteItem("come", "приходить", 9000L));
        assertEquals(2, page.adapter.getCount());
        assertEquals("give", word(page, 1));
        assertEquals(9000L, ((FavoriteItem) page.adapter.getEntry(2)).getTimestamp());

        // The same values are reused with word and time replaced, so the table holds both words
        // before the deletion counts.
        values.put("word", "give");
        values.put("ins_time", 5000L);
        db.insert("wn_word_of_day", values);
        // Sort choice 2 puts come first.
        page.adapter.sortBy(2);
        assertEquals("come", word(page, 1));
        // Removes come; removeAll then empties the adapter and the table together.
        page.adapter.removeEntry(1);
        waitFor(() -> page.adapter.getCount() == 1 && rows(db, "wn_word_of_day") == 1);
        page.adapter.removeAll();
        waitFor(() -> page.adapter.getCount() == 0 && rows(db, "wn_word_of_day") == 0);
    }

    @Test
    public void sharedTextIsScannedSortedAndItsWordsFavouritedInBulk() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "we see and come");
        // ShareActivity forwards the text as shared_text and finishes; Robolectric only records
        // the started intent, so the test launches it itself.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        Intent start = shadowOf(share).getNextStartedActivity();
        assertEquals("we see and come", start.getStringExtra("shared_text"));
        assertTrue(share.isFinishing());

        final DictionaryActivity activity = launch(start);
        // The forwarded intent opens the activity on the scan page.
        assertEquals(DictionaryActivity.SCAN_PAGE, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        final ScanFragment page = page(activity, DictionaryActivity.SCAN_PAGE, ScanFragment.class);
        // Two words of the shared sentence end up listed, see first.
        waitFor(() -> page.adapter.getCount() == 2);
        assertEquals("see", word(page, 1));

        // Sort choice 1 puts come first.
        page.menuView.findViewById(R.id.menu_1).performClick();
        chooseInDialog(1);
        assertEquals("come", word(page, 1));

        // text_2 opens the bulk dialog: choice 0 favourites every listed word and toasts the
        // count, choice 1 removes them again.
        page.menuView.findViewById(R.id.text_2).performClick();
        chooseInDialog(0);
        waitFor(() -> "2 words added to favorites".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Util.isFavorite("see", activity.getDatabase()) && Util.isFavorite("come", activity.getDatabase()));
        page.menuView.findViewById(R.id.text_2).performClick();
        chooseInDialog(1);
        waitFor(() -> !Util.isFavorite("see", activity.getDatabase()));
    }

    @Test
    public void scanPageLooksUpTheClipboardAndShowsTheCopyPromptOnlyWithCopiedText() throws Exception {
        final DictionaryActivity activity = launch();
        final ScanFragment page = page(activity, DictionaryActivity.SCAN_PAGE, ScanFragment.class);
        View prompt = page.rootView.findViewById(R.id.copy_text);

        setClipboard("");
        page.fab.performClick();
        // The button found nothing to scan on an empty clipboard and says so in a toast.
        assertEquals("You did not copy any text", ShadowToast.getTextOfLatestToast());
        // Clearing the list makes the page check the clipboard again: the prompt stays hidden
        // while it is empty and shows once text is copied.
        page.adapter.removeAll();
        settle();
        assertEquals(View.GONE, prompt.getVisibility());

        setClipboard("take");
        page.adapter.removeAll();
        settle();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The button looks up the copied word, and the prompt hides again once it is listed.
        page.fab.performClick();
        waitFor(() -> page.adapter.getCount() == 1);
        assertEquals("take", word(page, 1));
        settle();
        assertEquals(View.GONE, prompt.getVisibility());

        // the clipboard scan of the service / floating icon goes the same way
        setClipboard("give");
        // A ShareActivity intent with type scanning and no action forwards the clipboard text as
        // shared_text.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().setType("scanning")).setup().get();
        assertEquals("give", shadowOf(share).getNextStartedActivity().getStringExtra("shared_text"));
    }

    @Test
    public void greListOpensFromTheHomeFooterShowsTheFirstTabAndSavesAWordOnLongPress() throws Exception {
        DictionaryActivity main = launch();
        final Database db = main.getDatabase();
        // text_2 of the home footer starts GREListActivity; Robolectric only records the intent,
        // so the test builds that activity from it.
        main.homeFragment.quickReturnFooter.findViewById(R.id.text_2).performClick();
        Intent gre = shadowOf(main).getNextStartedActivity();
        assertEquals(GREListActivity.class.getName(), gre.getComponent().getClassName());
        GREListActivity activity = Robolectric.buildActivity(GREListActivity.class, gre).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv);
        // The expected item count includes the row at position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8 + 1);
        // The tab views sit in the first child of the tabs view; only one tab, L1, exists.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(1, tabs.getChildCount());
        assertEquals("L1", ((TextView) tabs.getChildAt(0)).getText().toString());

        tabs.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        final View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The Russian meaning fills in later than the row itself, so the wait comes before the
        // row's fields are read.
        waitFor(() -> "утихать".equals(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.meaning)).getText().toString()));
        assertEquals("abate", ((TextView) row.findViewById(R.id.word)).getText().toString());
        assertEquals("become less intense", ((TextView) row.findViewById(R.id.eng_meaning)).getText().toString());
        // A long press saves abate as a favourite.
        row.performLongClick();
        waitFor(() -> Util.isFavorite("abate", db));

        // the tab strip slides away while the list scrolls down
        list.scrollBy(0, 300);
        settle();
        assertTrue(activity.findViewById(R.id.tabs).getTranslationY() < 0);
    }
}

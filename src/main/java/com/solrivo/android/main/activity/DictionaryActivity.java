/*
 * Runs the launcher screen, joining the search box, a tab pager and per-row menus to the home and
 * list fragments. onCreate sets up the views and stops early when the demo opens instead.
 * onDataLoaded builds the pager the first time from the page order in pref k97, and on later calls
 * refreshes the pages already shown. createPage keeps the list fragments in fields, and most
 * methods that forward to a fragment check it for null first. A row menu records the tapped
 * position and the page's list mode, and onMenuItemClick later acts on that same entry. Database
 * work runs on plain threads and posts back through runOnUiThread.
 */
package com.solrivo.android.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.SlidingTabStrip;
import com.bddroid.android.russian.R;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;

import app.dictionary.feed.HistoryBaseAdapter;
import app.home.AllWordsFragment;
import app.home.FavoriteFragment;
import app.home.HistoryFragment;
import app.home.HomeFragment;
import app.home.ScanFragment;
import app.home.SubWordListFragment;
import app.home.WordOfDayFragment;
import callbacks.QuickReturnHost;
import model.FavoriteItem;
import model.HistoryEntry;

/**
 * The launcher screen: search box, the pages in the order of pref k97 and the drawer.
 */
public class DictionaryActivity extends DBhandlerActivityActivity implements QuickReturnHost, PopupMenu.OnMenuItemClickListener {

    /**
     * These are page ids as written in pref k97, not pager positions; indexOfPage turns an id into
     * its position in the current order.
     */
    public static final int HOME_PAGE = 0, TAB_WORDS = 1, TAB_HISTORY = 2, TAB_FAVOURITES = 3, SCAN_PAGE = 5;
    /**
     * Id 4 has no case in createPage, so it falls to the default there and becomes the
     * word-of-the-day page.
     */
    public static int wordOfDayTab = 4;
    /**
     * onItemMenuClick picks the mode from the current page: favourites use MODE_WORDS, scan uses
     * MODE_TEXT, and every other list uses MODE_LOG.
     */
    public static final int MODE_WORDS = 0, MODE_TEXT = 1, MODE_LOG = 2;

    public HomeFragment homeFragment;
    public SubWordListFragment historyFragment;
    /**
     * It is true when the launching intent's action is "wordoftheday", and handlePendingSearch
     * clears it again.
     */
    public boolean hasPendingSearch;

    SubWordListFragment favouriteFragment;
    WordOfDayFragment wordOfDayFragment;
    ScanFragment scanFragment;
    AllWordsFragment wordListFragment;

    ViewPager pager;
    RecyclerView historyList, wordList, favouriteList;
    /**
     * Holds the adapter position of the row whose menu opened last; onMenuItemClick reads its
     * entry from this position.
     */
    int selectedIndex;
    ListMode listMode = new ListMode();
    WordSuggestionAdapter adapter;
    /**
     * Holds the Modify Word layout inflated last. The update, send and clear handlers and the
     * add_update menu branch read fields from it, so onAddOrEditClick must have run before them.
     */
    View dialogView;
    boolean autoScrollEnabled;
    int autoScrollPosition;

    AutoCompleteTextView searchInput;
    View toolbarHeader;
    /**
     * Page ids in display order. It stays null until onDataLoaded builds the pager, which is why
     * indexOfPage, isSelectedTab and getSelectedListFragment check it.
     */
    int[] pageIds;

    static class ListMode {
        int mode = MODE_LOG;

        int getMode() {
            return mode;
        }
    }

    /** The search box suggests the words looked up in this session. */
    static class WordSuggestionAdapter extends ArrayAdapter<String> {
        /**
         * The list starts empty, and words reach it only through addEntry.
         */
        WordSuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        }

        /**
         * This is the ArrayAdapter filter, which runs asynchronously, so the matches show in a
         * later dropdown pass.
         */
        void filterByWord(String word) {
            getFilter().filter(word);
        }

        void addEntry(HistoryEntry entry) {
            // Null entries and words already present are skipped, so each word is listed once;
            // getPosition compares with equals, so "Cat" and "cat" both stay.
            if (entry != null && getPosition(entry.getWord()) < 0) add(entry.getWord());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the demo opens instead, nothing below runs, so the layout and view fields stay
        // unset.
        if (openDemoIfNeeded()) return;
        setContentView(R.layout.activity_dictionary);
        toolbarHeader = findViewById(R.id.header);
        pager = (ViewPager) findViewById(R.id.pager);
        searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action searches the trimmed text; onTagClick drops empty text.
                // Returning true marks the action as consumed.
                onTagClick(v.getText().toString().trim());
                return true;
            }
        });
        // Calling equals on the literal copes with an intent that has no action.
        hasPendingSearch = "wordoftheday".equals(getIntent().getAction());
        setupBackground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that getSharedText reads the extra of this intent rather
        // than the one that started the activity.
        setIntent(intent);
        // This jumps only once the pager and scan page exist; before that, onDataLoaded opens the
        // scan page for shared text itself.
        if (getSharedText() != null && scanFragment != null && pager.getAdapter() != null) {
            pager.setCurrentItem(indexOfPage(SCAN_PAGE));
            scanFragment.searchSelectedText();
        }
    }

    @Override
    protected void onDataLoaded() {
        if (pager.getAdapter() == null) {
            // The default lists all six ids in order. Each token is trimmed and parsed, and ids
            // above SCAN_PAGE are dropped, so "0:2:7:5" gives pageIds {0, 2, 5}. A token that is
            // not a number throws NumberFormatException.
            String[] order = PreferenceHelper.getString(this, "k97", "0:1:2:3:4:5").split(":");
            ArrayList<Integer> ids = new ArrayList<>();
            for (String id : order) {
                int page = Integer.parseInt(id.trim());
                if (page <= SCAN_PAGE) ids.add(page);
            }
            pageIds = new int[ids.size()];
            for (int i = 0; i < pageIds.length; i++) pageIds[i] = ids.get(i);
            adapter = new WordSuggestionAdapter(this);
            searchInput.setAdapter(adapter);
            // Every page stays alive off screen, so the fragment fields set in createPage keep
            // pointing at live pages while swiping.
            pager.setOffscreenPageLimit(pageIds.length);
            // With this behaviour only the visible fragment reaches the resumed state.
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return createPage(pageIds[position]);
                }

                @Override
                public int getCount() {
                    return pageIds.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return Util.getTabTitle(DictionaryActivity.this, pageIds[position]);
                }
            });
            ((SlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
            // When the activity was started with shared text, the first build opens the scan page;
            // if that page is not in the order, indexOfPage gives 0.
            if (getSharedText() != null) pager.setCurrentItem(indexOfPage(SCAN_PAGE));
        } else {
            // On later calls the pager already exists, so only the home page and the history list
            // are reloaded.
            refreshScreen();
        }
        // On a first run the drawer set-up of setupBackground gave way to the data preparation
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The drawer is set up only if it is not yet there and the activity is not
                // finishing.
                if (drawerAdapter == null && !isFinishing()) setupDrawer();
            }
        }, 250);
    }

    /**
     * Any id without a case, including 4, gets a word-of-the-day page. The home and scan pages are
     * not stored here; scanFragment arrives through setScanFragment.
     */
    Fragment createPage(int id) {
        switch (id) {
            case HOME_PAGE:
                return new HomeFragment();
            case TAB_WORDS:
                return wordListFragment = new AllWordsFragment();
            case TAB_HISTORY:
                return historyFragment = new HistoryFragment();
            case TAB_FAVOURITES:
                return favouriteFragment = new FavoriteFragment();
            case SCAN_PAGE:
                return new ScanFragment();
            default:
                return new WordOfDayFragment();
        }
    }

    int indexOfPage(int id) {
        // Returns 0, the first position, when the id is absent or the pager is not built yet; for
        // order "1:2" and id 5 the result is 0.
        for (int i = 0; pageIds != null && i < pageIds.length; i++) if (pageIds[i] == id) return i;
        return 0;
    }

    public AutoCompleteTextView getSearchInput() {
        return searchInput;
    }

    public AppSettings getAppSettings() {
        return AppSettings.getInstance(this);
    }

    @Override
    public View getHeaderView() {
        return toolbarHeader;
    }

    public String getSharedText() {
        return getIntent().getStringExtra("shared_text");
    }

    /**
     * There is no null check here, so homeFragment must already be set.
     */
    public void handlePendingSearch() {
        hasPendingSearch = false;
        homeFragment.searchSavedWord();
    }

    /**
     * Switches to the home page, where searches show, and hides the keyboard.
     */
    public void prepareSearch() {
        pager.setCurrentItem(indexOfPage(HOME_PAGE));
        hideKeyboard(searchInput);
    }

    public void clearSearchText() {
        searchInput.setText("");
    }

    /**
     * The word is added to the suggestions before the search runs.
     */
    public void openWord(HistoryEntry entry) {
        if (entry == null || homeFragment == null) return;
        adapter.addEntry(entry);
        homeFragment.search(entry.getWord());
    }

    public void onTagClick(String tag) {
        if (tag == null || tag.isEmpty() || homeFragment == null) return;
        // The tag is wrapped as an entry with no meaning, so the search uses only the word.
        openWord(new HistoryEntry(tag, null));
    }

    public void onKeypadInput() {
        // Moves the cursor to the end of the text.
        searchInput.setSelection(searchInput.length());
    }

    // an option row of the home page's MCQ card (android:onClick in home_mcq_item)
    public void onOptionClick(View v) {
        if (homeFragment != null) homeFragment.onOptionClick(v);
    }

    public void onAlphabetClick() {
        hideKeyboard(searchInput);
    }

    public void setEnglishMode(boolean englishMode) {
        searchInput.setHint(englishMode ? "English" : Util.getLanguageName(this));
    }

    public boolean isSelectedTab(int pageId) {
        // Reads the id of the page at the pager's current position.
        return pageIds != null && pageIds[pager.getCurrentItem()] == pageId;
    }

    public void setScanFragment(Fragment fragment) {
        // The cast throws ClassCastException for any fragment that is not a ScanFragment.
        scanFragment = (ScanFragment) fragment;
    }

    public void setWordOfDayFragment(WordOfDayFragment fragment) {
        wordOfDayFragment = fragment;
    }

    /**
     * Home and word pages have no row menus, so they yield null; id 4 and any unknown id fall to
     * the word-of-the-day fragment.
     */
    public SubWordListFragment getSelectedListFragment() {
        if (pageIds == null) return null;
        switch (pageIds[pager.getCurrentItem()]) {
            case TAB_HISTORY:
                return historyFragment;
            case TAB_FAVOURITES:
                return favouriteFragment;
            case SCAN_PAGE:
                return scanFragment;
            case HOME_PAGE:
            case TAB_WORDS:
                return null;
            default:
                return wordOfDayFragment;
        }
    }

    HistoryBaseAdapter getCurrentAdapter() {
        SubWordListFragment page = getSelectedListFragment();
        // Returns null when the current page has no list fragment, and the row and menu handlers
        // then do nothing.
        return page == null ? null : page.adapter;
    }

    public void onFavoriteChanged(boolean added, FavoriteItem item) {
        updateFavorite(added, item);
        updateFavoriteIcon(item.getWord(), added);
    }

    @Override
    protected void updateFavorite(boolean added, HistoryEntry entry) {
        // The whole favourites list is reloaded, whatever word changed.
        if (favouriteFragment != null) favouriteFragment.refreshList();
    }

    @Override
    protected void updateFavoriteIcon(String label, boolean favStatus) {
        if (homeFragment != null) homeFragment.setWordSaved(label, favStatus);
    }

    public void refreshScreen() {
        if (homeFragment != null) homeFragment.reloadItems();
        reloadHistory();
    }

    void refreshWordOfDay() {
        if (wordOfDayFragment != null) wordOfDayFragment.refreshList();
        if (homeFragment != null) homeFragment.reloadItems();
    }

    void reloadHistory() {
        if (historyFragment != null) historyFragment.refreshList();
    }

    void reloadWordList() {
        if (favouriteFragment != null) favouriteFragment.refreshList();
        if (wordListFragment != null) wordListFragment.notifyDataChanged();
    }

    @Override
    protected void onWordOfTheDay(Intent intent) {
        refreshWordOfDay();
    }

    @Override
    protected String getCategory() {
        return null;
    }

    @Override
    protected void clearAdsFlag() {
        if (homeFragment != null) homeFragment.refreshAds();
    }

    @Override
    protected void clear4BackNavigation() {
    }

    @Override
    protected void showAdOrDialog(final int requestCode) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The ticked row is read from the builder before super dismisses the dialog.
                onDialogPositiveAction(requestCode, selection(this));
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                onDialogNegativeAction(requestCode, selection(this));
                super.onNegativeActionClicked(fragment);
            }
        };
        // When configureDialog returns false, no dialog is shown.
        if (!configureDialog(requestCode, builder)) return;
        // The fragment tag includes requestCode, so each dialog kind has its own tag.
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), "dialog" + requestCode);
    }

    /** The ticked "Don't show this dialog again" row is 0, none is -1. */
    static int selection(SimpleDialog.Builder builder) {
        int[] selected = builder.getSelectedIndexes();
        // A builder with {0} ticked yields 0, and one with nothing ticked yields -1.
        return selected == null || selected.length == 0 ? -1 : selected[0];
    }

    /** Row button of the history, favourite, word-of-the-day and scan lists: its tag is the adapter position. */
    public void onItemMenuClick(View v) {
        HistoryBaseAdapter current = getCurrentAdapter();
        if (current == null) return;
        // The list adapter stores the position as an Integer tag; any other tag type throws
        // ClassCastException.
        selectedIndex = (Integer) v.getTag();
        int page = pageIds[pager.getCurrentItem()];
        listMode.mode = page == TAB_FAVOURITES ? MODE_WORDS : page == SCAN_PAGE ? MODE_TEXT : MODE_LOG;
        // The row view goes along with the adapter, and the work runs off the UI thread.
        new Thread(new CheckFavoriteTask(this, current, v)).start();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final HistoryBaseAdapter current = getCurrentAdapter();
        if (current == null) return false;
        // The entry is fetched once at the position saved by onItemMenuClick, before the chosen
        // action runs.
        final HistoryEntry entry = current.getEntry(selectedIndex);
        int id = item.getItemId();
        if (id == R.id.add_favorites || id == R.id.del_favorites) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The favourite toggle touches the database on the worker thread, and the UI
                    // update is posted back to the UI thread.
                    final boolean added = Util.toggleFavorite(entry.getWord(), entry.getMeaning(), database, DictionaryActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFavoriteChanged(added, new FavoriteItem(entry.getWord(), entry.getMeaning()));
                        }
                    });
                }
            }).start();
        } else if (id == R.id.del_history) {
            current.removeEntry(selectedIndex);
        } else if (id == R.id.add_update) {
            // The dialog is opened first so that dialogView refers to the new layout before the
            // word is filled in; the filled text fires WordTextWatcher.
            onAddOrEditClick(null);
            ((EditText) dialogView.findViewById(R.id.et_word)).setText(entry.getWord());
        }
        return true;
    }

    /** Drawer "Modify Word": look a word up, then update its meaning or send it to the developer. */
    public void onAddOrEditClick(View v) {
        closeDrawer();
        // A fresh layout replaces the previous dialogView each time.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_add_word, null);
        EditText meaning = (EditText) dialogView.findViewById(R.id.et_meaning);
        ((EditText) dialogView.findViewById(R.id.et_word)).addTextChangedListener(new WordTextWatcher(this,
                (TextView) dialogView.findViewById(R.id.update_word), (TextView) dialogView.findViewById(R.id.send_word), meaning));
        new AlertDialog.Builder(this).setTitle("Modify Word").setView(dialogView).setNegativeButton("Close", null).show();
    }

    public void onUpdateWordClick(View v) {
        String word = ((EditText) dialogView.findViewById(R.id.et_word)).getText().toString().trim();
        String meaning = ((EditText) dialogView.findViewById(R.id.et_meaning)).getText().toString().trim();
        // Both fields are required; if either is empty after trimming, nothing happens.
        if (word.isEmpty() || meaning.isEmpty()) return;
        new Thread(new UpdateWordTask(this, meaning, word)).start();
    }

    public void onSendWordClick(View v) {
        String word = ((EditText) dialogView.findViewById(R.id.et_word)).getText().toString().trim();
        String meaning = ((EditText) dialogView.findViewById(R.id.et_meaning)).getText().toString().trim();
        // Unlike update, sending does not check for empty fields.
        sendWord(word, meaning);
    }

    public void onClearWordClick(View v) {
        ((EditText) dialogView.findViewById(R.id.et_word)).setText("");
    }

    void sendWord(String word, String meaning) {
        // SaveUserWordTask runs on a worker thread with the app name prefixed to the word, for
        // example "AppName: cat".
        new Thread(new SaveUserWordTask(this, getString(R.string.app_name) + ": " + word, word, getString(R.string.app_name), meaning)).start();
    }

    void showUpdateMessage(String title, String status, final String word, final String meaning) {
        // The dialog text names the word, its status and its meaning, and the Send button passes
        // the same word and meaning to sendWord.
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(word + " is " + status + " with: " + meaning + "\nSend the edited words to the developer?")
                .setPositiveButton("Send", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        sendWord(word, meaning);
                    }
                }).setNegativeButton("Close", null).show();
    }

    void updateClearButton(CharSequence text, View clearButton) {
        // The clear button is hidden while the text is empty.
        clearButton.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Toolbar share button: the word on the home page with its meaning. */
    public void onShareWordClick(View v) {
        // The progress dialog is created here on the UI thread and handed to the task.
        new Thread(new ShareWordTask(this, Util.showProgressDialog(this, "Please Wait...", "Preparing the word"))).start();
    }

    static String buildShareText(DictionaryActivity activity) {
        // Returns null when there is no home fragment or no current word, so callers must handle
        // null.
        String word = activity.homeFragment == null ? null : activity.homeFragment.getCurrentWord();
        if (word == null || word.isEmpty()) return null;
        // For example, "cat" yields "cat - " followed by the meaning that Util.findMeaning finds
        // in the database.
        return word + " - " + Util.findMeaning(word, activity.database);
    }

    /** Toolbar play button: walks through the words of the current list. */
    public void onAutoScrollClick(View v) {
        // Each press flips the flag; only turning it on schedules a step.
        autoScrollEnabled = !autoScrollEnabled;
        // The list references are read again on every press, since the fragments may have been
        // created after the last press.
        if (historyFragment != null) historyList = historyFragment.recyclerView;
        if (favouriteFragment != null) favouriteList = favouriteFragment.recyclerView;
        if (wordListFragment != null && wordListFragment.getView() != null) wordList = (RecyclerView) wordListFragment.getView().findViewById(R.id.rv);
        if (autoScrollEnabled) scheduleAutoScroll();
    }

    void scheduleAutoScroll() {
        // The first WordCycleTask step runs 3 seconds after the press.
        handler.postDelayed(new WordCycleTask(this), 3000);
    }
}

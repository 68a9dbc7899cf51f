/*
 * Tests Util's database helpers against data from BackgroundTestData.prepare, which every test
 * gets in setUp and closes in tearDown. Covered are table and word lookups, the a43 readiness
 * value, importing a tab-separated word file, favorites, history per session, and the history card
 * kept in preferences b28 and b29. Two-way search and resetting the data are tested as well.
 */
package com.solrivo.android.main.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.solrivo.android.main.BackgroundTestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.Database;
import model.HistoryEntry;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Context context;
    private Database db;

    /** Extracts the shipped asset zip the way the first run does and runs the preparation steps. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = BackgroundTestData.prepare(context);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void assetDataHoldsWordsAndPreparationAppliesUserWords() throws Exception {
        assertTrue(Util.tableExists(db, "words"));
        assertTrue(Util.tableExists(db, "wn_history_new"));
        // Prepared asset data alone: the words and history tables exist, but no manager database
        // does.
        assertFalse(db.managerDbExists());
        // DBhandlerActivityActivity.checkDataReady looks "Go" up to tell the data is sound.
        assertEquals("Go", Util.findWord("Go", db).getWord());
        assertNull(Util.findWord("zzzz", db));
        // Readiness follows a43: false before it is set, true once it holds 16.
        assertFalse(Util.isDatabaseReady(context));
        PreferenceHelper.putInt(context, "a43", 16);
        assertTrue(Util.isDatabaseReady(context));

        File words = new File(AppPaths.getWordFilePath(context));
        try (FileWriter writer = new FileWriter(words)) {
            // Each line is word, tab, meaning. "house" is then found as "House", and the edited
            // list shows it as "word: meaning".
            writer.write("house\tздание\nnewword\tновое\n");
        }
        Util.importWords(context, db, words);
        assertEquals("здание", Util.findMeaning("House", db));
        assertEquals("новое", Util.findMeaning("newword", db));
        assertTrue(Util.getEditedWordsList(db).contains("house: здание"));
    }

    @Test
    public void toggleFavoriteAddsThenRemoves() {
        assertTrue(Util.toggleFavorite("book", "книга", db, context));
        assertTrue(Util.isFavorite("book", db));
        assertEquals(1, Util.countRows(db, "wn_lwp_new", ""));
        assertFalse(Util.toggleFavorite("book", "книга", db, context));
        assertFalse(Util.isFavorite("book", db));
    }

    @Test
    public void historyKeepsOneRowPerWordInTheCurrentSession() throws Exception {
        // a7 holds the session id, so the history rows below are counted where session_id is 5.
        PreferenceHelper.putLong(context, "a7", 5L);
        assertTrue(Util.saveHistory("water", "вода", db, context) > 0);
        Thread.sleep(5); // ins_time is the real clock's
        // The sleeps give each row a later ins_time, so the second "water" is the newest and
        // getLastSearch returns it.
        Util.saveHistory("day", "день", db, context);
        Thread.sleep(5);
        Util.saveHistory("water", "вода", db, context);
        // Three saves give two rows: saving "water" again in the same session keeps one row for
        // it.
        assertEquals(2, Util.countRows(db, "wn_history_new", " where session_id=5"));
        assertEquals("water", Util.getLastSearch(context, db).getWord());
        // A null word returns -1, while a stored entry returned a positive value.
        assertEquals(-1, Util.saveHistory(null, null, db, context));
    }

    @Test
    public void historyCardOfTheDayStoresItsDateBeforeItsTitle() {
        // Before any history is saved there is no card.
        assertNull(Util.getPromoInfo(context, db));
        Util.saveHistory("water", "вода", db, context);
        // the home page reads a stored b28 as a whole card, its b29 date included
        List<String> datesSeenWithTitle = new ArrayList<>();
        // The listener records b29 each time b28 changes; a single entry equal to today's date key
        // shows b29 was written before b28.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if ("b28".equals(key))
                datesSeenWithTitle.add(prefs.getString("b29", null));
        };
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
        assertEquals("water : вода", Util.getPromoInfo(context, db).getTitle());
        assertEquals(List.of(Util.getDateKey()), datesSeenWithTitle);
    }

    @Test
    public void searchWordFindsBothWaysOnceEach() {
        List<HistoryEntry> results = new ArrayList<>();
        Map<String, HistoryEntry> seen = new HashMap<>();
        StringBuilder text = new StringBuilder();
        // "WATER" finds the meaning regardless of case. The Russian word finds its English side,
        // which becomes the second result, "Go". Repeating "water" adds nothing because seen
        // already holds it, so results stay at two. With the flag false the Russian word gives
        // null, as does an unknown word.
        assertEquals("вода", Util.searchWord("WATER", 0, db, text, results, true, seen));
        assertNotNull(Util.searchWord("ходить", 0, db, text, results, true, seen));
        assertNotNull(Util.searchWord("water", 0, db, text, results, true, seen));
        assertEquals(2, results.size());
        assertEquals("Go", results.get(1).getWord());
        assertTrue(text.toString().startsWith("water: вода\n"));
        assertNull(Util.searchWord("ходить", 0, db, text, results, false, seen));
        assertNull(Util.searchWord("qqq", 0, db, text, results, true, seen));
    }

    @Test
    public void resetDeletesTheDataAndRestartsForPreparation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceHelper.putInt(context, "a43", 16);
        // resetData posts work on the main-looper handler, so idling runs it. Afterwards the
        // database file is gone, readiness is false, and the activity has started the next screen
        // with "updated" false and is finishing.
        Util.resetData(activity, db, new Handler(Looper.getMainLooper()), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(AppPaths.getDatabasePath(context)).exists());
        assertFalse(Util.isDatabaseReady(context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("updated", true));
        assertTrue(activity.isFinishing());
    }
}

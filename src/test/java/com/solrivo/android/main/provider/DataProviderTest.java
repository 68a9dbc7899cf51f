/*
 * Checks that the content provider serves dictionary and user tables read-only through URI paths.
 * setUp prepares the test database and then writes one history row, one favorite and a word of the
 * day before the provider is registered, so each queried path has a known row. The tests reach the
 * data only through the ContentResolver, as another app would. Two cases are covered: reads from
 * six paths, and refusal of writes and of columns outside the provider's projection map.
 */
package com.solrivo.android.main.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    /**
     * Each test URI is this prefix plus one path segment; the authority in it must equal the one
     * passed to setupContentProvider, or the resolver finds no provider.
     */
    private static final String BASE = "content://com.bddroid.android.russian.provider.dataprovider/";
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackgroundTestData.prepare(context);
        // These calls put "Go" into history and favorites, pick a word of the day and save it. The
        // later test expects exactly one row in each of those three tables, so adding more writes
        // here would break its counts.
        Util.saveHistory("Go", "идти", Util.getDatabase(context), context);
        Util.toggleFavorite("Go", "идти", Util.getDatabase(context), context);
        Util.pickWordOfTheDay(Util.getDatabase(context), context);
        Util.saveWordOfTheDay(context, Util.getDatabase(context));
        // The provider is registered only after the data is written, so its first query sees the
        // finished tables.
        Robolectric.setupContentProvider(DataProvider.class, "com.bddroid.android.russian.provider.dataprovider");
        resolver = context.getContentResolver();
    }

    @Test
    public void everyPathAnswersFromItsTable() {
        // The three dictionary paths are queried with the same projection and a selection on word,
        // and each must return "Go" as its first row.
        for (String path : new String[]{"cte", "meaning", "usr"}) {
            try (Cursor c = resolver.query(Uri.parse(BASE + path), new String[]{"word", "meaning"},
                    "word=?", new String[]{"Go"}, null)) {
                assertTrue(path, c.moveToFirst());
                assertEquals("Go", c.getString(0));
            }
        }
        // Each user table must hold exactly the one row written in setUp; the path name is the
        // assertion message, so a failure names the table.
        for (String path : new String[]{"wn_history_new", "wn_lwp_new", "wn_word_of_day"}) {
            try (Cursor c = resolver.query(Uri.parse(BASE + path), new String[]{"word", "b_meaning", "ins_time"},
                    null, null, null)) {
                assertEquals(path, 1, c.getCount());
            }
        }
    }

    @Test
    public void refusesWritesAndColumnsOutsideItsMap() {
        Uri uri = Uri.parse(BASE + "cte");
        // Insert, update and delete must each throw SQLException; fail() is reached only if the
        // provider accepted the write.
        try {
            resolver.insert(uri, new ContentValues());
            fail();
        } catch (SQLException expected) {
        }
        try {
            resolver.update(uri, new ContentValues(), null, null);
            fail();
        } catch (SQLException expected) {
        }
        try {
            resolver.delete(uri, null, null);
            fail();
        } catch (SQLException expected) {
        }
        // a column that is not in the projection map gives no cursor
        assertNull(resolver.query(uri, new String[]{"pron"}, null, null, null));
    }
}

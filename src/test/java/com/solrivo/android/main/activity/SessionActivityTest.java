/*
 * Robolectric tests of SessionActivity, which lists the rows of the bsession table. The tests
 * insert sessions and wn_history_new rows directly into the database from
 * ScreensTestSupport.readyData and store the current session id under preference a7. They then
 * drive each row's check box, delete button and the add form. Because the list is refilled
 * asynchronously, the tests poll with waitFor and lay the list out again through row() before
 * every view lookup. The second test also checks that Util.saveHistory tags a new history row with
 * the id of the session that is current.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Database;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static long insert(Database database, String table, ContentValues values) {
        // Returns the new row id from Database.insert, which the tests then use as a session id.
        return database.insert(table, values);
    }

    private static ContentValues session(String name) {
        ContentValues values = new ContentValues();
        values.put("word", name);
        // A fixed insert time leaves the session name as the only difference between the test
        // sessions.
        values.put("ins_time", 1700000000000L);
        return values;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measure and layout run before each lookup so a rebound list has a holder at the
        // position; without a layout pass the lookup can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void sessionsShowCountsTickTheCurrentOneAndCanBeSelectedOrDeleted() throws Exception {
        Database database = ScreensTestSupport.readyData(context);
        long first = insert(database, "bsession", session("Monday"));
        long second = insert(database, "bsession", session("Tuesday"));
        // Two history words, w0 and w1, are tied to the first session, so its row should show a
        // count of 2.
        for (int i = 0; i < 2; i++) {
            ContentValues word = new ContentValues();
            word.put("word", "w" + i);
            word.put("session_id", first);
            insert(database, "wn_history_new", word);
        }
        // The first session is made current under a7 before the screen opens, so its row should
        // start ticked.
        PreferenceHelper.putLong(context, "a7", first);
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class,
                new Intent(context, SessionActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits until both sessions are listed and row 0 is the first session, showing its count
        // "2".
        BackgroundTestData.waitFor(() -> list.getAdapter().getItemCount() == 2
                && "2".contentEquals(((TextView) row(list, 0).itemView.findViewById(R.id.count)).getText()));
        assertTrue(((CheckBox) row(list, 0).itemView.findViewById(R.id.current)).isChecked());

        // select the second
        row(list, 1).itemView.findViewById(R.id.current).performClick();
        // The click writes the second session's id to a7 at once, before the list is read again.
        assertEquals(second, PreferenceHelper.getLong(context, "a7", 0));
        // the rows stay shown while the list is read again
        assertEquals(2, list.getAdapter().getItemCount());
        BackgroundTestData.waitFor(() -> list.getAdapter().getItemCount() == 2
                && ((CheckBox) row(list, 1).itemView.findViewById(R.id.current)).isChecked());

        // delete the current one: its row goes and no session is current
        row(list, 1).itemView.findViewById(R.id.delete).performClick();
        // The row goes without waiting for a reload, and a7 becomes -1, so no session is current.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(-1L, PreferenceHelper.getLong(context, "a7", 0));
        // Only the first session must remain in bsession, read through a separately opened
        // database.
        Cursor cursor = Util.openDatabase(context).rawQuery("select _id from bsession");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(first, cursor.getLong(0));
        cursor.close();
    }

    @Test
    public void anAddedSessionCanBeSelectedAndGetsTheLaterLookups() throws Exception {
        Database database = ScreensTestSupport.readyData(context);
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class,
                new Intent(context, SessionActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.session_name)).setText("Exam");
        // With an empty table, the session added from the text "Exam" is the only row expected.
        activity.findViewById(R.id.session_add).performClick();
        RecyclerView list = activity.findViewById(R.id.list);
        BackgroundTestData.waitFor(() -> list.getAdapter().getItemCount() == 1
                && "Exam".contentEquals(((TextView) row(list, 0).itemView.findViewById(R.id.title)).getText()));
        row(list, 0).itemView.findViewById(R.id.current).performClick();
        // The -1 default makes a missing id fail the id > 0 check at the end.
        long id = PreferenceHelper.getLong(context, "a7", -1);
        // The new history row for "come" must carry the id of the session just made current.
        Util.saveHistory("come", "приходить", database, context);
        Cursor cursor = database.rawQuery("select session_id from wn_history_new where word=?", new String[]{"come"});
        cursor.moveToFirst();
        assertEquals(id, cursor.getLong(0));
        cursor.close();
        assertTrue(id > 0);
    }
}

/*
 * Robolectric tests of WordSearchActivity's theme option page and records page. open starts the
 * screen with a title extra. tap sends a down and an up MotionEvent straight to a view, and the
 * option cells are chosen through it. The records tests store preference b19 as newline-separated
 * lines of rank, name and score. Each shown row's three TextViews are read back through row and
 * joined into one string.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private WordSearchActivity open() {
        Intent intent = new Intent(context, WordSearchActivity.class).putExtra("title", "Word Search");
        return Robolectric.buildActivity(WordSearchActivity.class, intent).setup().get();
    }

    private static void tap(View cell) {
        // Both events share the down time; the up comes 50 ms later and 2 px right, 1 px down from
        // the down point.
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 11, 0));
    }

    @Test
    public void themePageOffersThemeOptionsAndSavesTheTappedOne() {
        WordSearchActivity activity = open();
        assertEquals("Word Search", activity.getTitle().toString());
        // The difficulty page opens first, so the test can check that the theme page replaces
        // those options instead of keeping them.
        activity.findViewById(R.id.difficulty_button).performClick();
        activity.findViewById(R.id.theme_button).performClick();
        ViewGroup grid = activity.findViewById(R.id.option_grid);
        // the theme page lists the theme options, not the list opened before it
        assertEquals(2, grid.getChildCount());
        assertEquals("Dark", ((TextView) grid.getChildAt(1)).getText().toString());
        // Tapping the second option, "Dark", must store 1 under b15, return to the main page,
        // clear lightTheme and relabel the theme button "Theme: Dark".
        tap(grid.getChildAt(1));
        assertEquals(1, PreferenceHelper.getInt(context, "b15", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_main).getVisibility());
        assertFalse(activity.lightTheme);
        assertEquals("Theme: Dark", ((TextView) activity.findViewById(R.id.theme_button)).getText().toString());
    }

    @Test
    public void recordsAreListedBestFirstWithGroupedScores() throws Exception {
        // Stored ranks do not follow the scores: Bob's 12500 must come first as "#1 Bob 12,500",
        // with a grouping comma, and Ann's 950 becomes "#2 Ann 950".
        PreferenceHelper.putString(context, "b19", "1,Ann,950\n2,Bob,12500");
        WordSearchActivity activity = open();
        activity.findViewById(R.id.records_button).performClick();
        LinearLayout list = activity.findViewById(R.id.records_list);
        // The rows appear asynchronously, so the test polls until there are two children.
        BackgroundTestData.waitFor(() -> list.getChildCount() == 2);
        assertEquals("#1 Bob 12,500", row(list, 0));
        assertEquals("#2 Ann 950", row(list, 1));
    }

    @Test
    public void noRecordsShowsTheEmptyLine() throws Exception {
        WordSearchActivity activity = open();
        activity.findViewById(R.id.records_button).performClick();
        LinearLayout list = activity.findViewById(R.id.records_list);
        // With no b19 value, one row is shown, and its second child holds the listEmpty string.
        BackgroundTestData.waitFor(() -> list.getChildCount() == 1);
        assertEquals(activity.getString(R.string.listEmpty), ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    private static String row(LinearLayout list, int index) {
        // Each record row is a ViewGroup whose first three children are TextViews for rank, name
        // and score, joined here with single spaces.
        ViewGroup line = (ViewGroup) list.getChildAt(index);
        return ((TextView) line.getChildAt(0)).getText() + " " + ((TextView) line.getChildAt(1)).getText()
                + " " + ((TextView) line.getChildAt(2)).getText();
    }
}

/*
 * Exercises CategoryActivity and WordBookActivity, both DBhandlerActivityActivity subclasses that
 * list rows from the prepared data in R.id.list. launch builds either one, sends window focus and
 * polls until the list has an adapter, since it is set asynchronously. The tests compare category
 * filtering against a direct row count, read the favourite list, follow the word book into a
 * category and from there through TroubleShootActivity back to the same category, and check the
 * live wallpaper picker request.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.dictionary.feed.FavoriteAdapter;
import app.dictionary.feed.TextListAdapter;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Window focus is sent by hand after setup; the adapter is then awaited because the activity
     * attaches it asynchronously, and any assertion before that would see null.
     */
    private <T extends DBhandlerActivityActivity> T launch(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        T activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        BackgroundTestData.waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void verbsListOnlyTheVerbsOfTheData() throws Exception {
        ScreensTestSupport.readyData(context);
        CategoryActivity activity = launch(CategoryActivity.class, new Intent(context, CategoryActivity.class)
                .putExtra("category", "v").putExtra("title", "Verbs"));
        assertEquals("Verbs", ((TextView) activity.findViewById(R.id.category_title)).getText().toString());
        TextListAdapter adapter = (TextListAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        // The adapter size must equal a count of words rows with category 'v' taken straight from
        // the database, so any row from another category changes the total.
        assertEquals(Util.countRows(Util.openDatabase(context), "words", " where category='v'"), adapter.getItemCount());
        String row = adapter.getItem(0).toString();
        // The first row's text contains " - " between its parts.
        assertTrue(row, row.contains(" - "));
        assertEquals("v", activity.getCategory());
    }

    @Test
    public void favouritesUseTheFavouriteList() throws Exception {
        // The value readyData returns is passed to addFavorite so the favourite exists in the
        // prepared data before the activity loads its list.
        Util.addFavorite("sun", "солнце", ScreensTestSupport.readyData(context));
        CategoryActivity activity = launch(CategoryActivity.class, new Intent(context, CategoryActivity.class)
                .putExtra("category", "f").putExtra("title", "Favorites"));
        FavoriteAdapter adapter = (FavoriteAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        // The only added favourite is expected at position 1, so position 0 of this adapter holds
        // something other than it.
        assertEquals("sun", adapter.getEntry(1).getWord());
    }

    @Test
    public void wordBookOpensTheTappedCategoryAndTroubleshootComesBackToIt() throws Exception {
        ScreensTestSupport.readyData(context);
        WordBookActivity book = launch(WordBookActivity.class, new Intent(context, WordBookActivity.class));
        RecyclerView list = book.findViewById(R.id.list);
        // Measure and layout create the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 0 of the word book is the verbs entry; its click starts CategoryActivity with
        // category "v" and title "Verbs".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(book).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v", opened.getStringExtra("category"));
        assertEquals("Verbs", opened.getStringExtra("title"));

        // Troubleshoot from a category: the data is prepared again and the same category comes back
        CategoryActivity category = launch(CategoryActivity.class, opened);
        // Passing null shows the handler does not use the clicked view.
        category.onTroubleShootClick(null);
        Intent trouble = shadowOf(category).getNextStartedActivity();
        // The troubleshoot intent carries source 2; after the repair click, TroubleShootActivity
        // starts CategoryActivity again with the same category.
        assertEquals(2, trouble.getIntExtra("source", 0));
        TroubleShootActivity troubleShoot = Robolectric.buildActivity(TroubleShootActivity.class, trouble).setup().get();
        troubleShoot.findViewById(R.id.repair).performClick();
        // After repair a43 has no stored value, so the getter falls back to its -1 default.
        assertEquals(-1, com.solrivo.android.main.utility.PreferenceHelper.getInt(context, "a43", -1));
        Intent back = shadowOf(troubleShoot).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("v", back.getStringExtra("category"));
    }

    @Test
    public void liveWallpaperItemOpensThePickerWhenNoneIsSet() throws Exception {
        ScreensTestSupport.readyData(context);
        WordBookActivity book = launch(WordBookActivity.class, new Intent(context, WordBookActivity.class));
        // With no live wallpaper set, the click starts the live wallpaper chooser for a result
        // with request code 103.
        book.onSetLWPClick(new TextView(book));
        ShadowActivity.IntentForResult picker = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, picker.intent.getAction());
        assertEquals(103, picker.requestCode);
    }
}

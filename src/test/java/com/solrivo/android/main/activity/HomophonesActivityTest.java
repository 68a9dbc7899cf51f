/*
 * Robolectric tests of HomophonesActivity. Each test readies the word data through
 * ScreensTestSupport.readyData, then starts the screen with a "title" extra. The first test reads
 * entries straight from the adapter. The second clicks buttons on a laid-out row and checks the
 * results in TextToSpeech, the share bottom sheet and the favourites stored in the activity's
 * database.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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

import model.HomophoneEntry;

@RunWith(RobolectricTestRunner.class)
public class HomophonesActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homophonesListTheFileGroupsWithTheirMeanings() throws Exception {
        ScreensTestSupport.readyData(context);
        HomophonesActivity activity = Robolectric.buildActivity(HomophonesActivity.class,
                new Intent(context, HomophonesActivity.class).putExtra("title", "Homophones")).setup().get();
        assertEquals("Homophones", activity.getTitle().toString());
        // first line of the file: "hear, here"
        HomophoneEntry first = (HomophoneEntry) activity.adapter.getEntry(1);
        HomophoneEntry last = (HomophoneEntry) activity.adapter.getEntry(2);
        assertEquals("hear", first.getWord());
        // Within a group the first word carries marker -1 and the last carries 1, as asserted for
        // "hear" and "here".
        assertEquals(-1, first.getGroupMarker());
        assertEquals("here", last.getWord());
        assertEquals(1, last.getGroupMarker());
        assertNotNull(first.getMeaning());
        // The shown meaning must equal what Util.lookupMeaning returns for "hear" from a
        // separately opened database.
        assertEquals(Util.lookupMeaning("hear", Util.openDatabase(context)), first.getMeaning());
    }

    @Test
    public void rowButtonsSpeakShareAndKeepTheWordAsFavourite() throws Exception {
        ScreensTestSupport.readyData(context);
        ActivityController<HomophonesActivity> controller = Robolectric.buildActivity(HomophonesActivity.class,
                new Intent(context, HomophonesActivity.class).putExtra("title", "Homophones")).setup();
        controller.windowFocusChanged(true);
        final HomophonesActivity activity = controller.get();
        // Waits until the activity has set its database field, which the favourite check below
        // reads.
        BackgroundTestData.waitFor(() -> activity.database != null);
        RecyclerView list = activity.findViewById(R.id.list);
        // A fixed 1000 by 2000 layout makes the RecyclerView bind its rows, so position 1, the row
        // for "hear", has a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(R.id.entry_speak).performClick();
        // The spoken text is checked by polling the shadow of activity.tts until "hear" is the
        // last text spoken.
        BackgroundTestData.waitFor(() -> "hear".equals(shadowOf(activity.tts).getLastSpokenText()));
        row.findViewById(R.id.entry_share).performClick();
        // Share opens a bottom sheet whose "rv" list is expected to offer three items.
        BackgroundTestData.waitFor(() -> activity.bottomSheet != null
                && ((RecyclerView) activity.bottomSheet.findViewById(R.id.rv)).getAdapter().getItemCount() == 3);
        row.findViewById(R.id.favorite_button).performClick();
        assertTrue(Util.isFavorite("hear", activity.database));
        // Laid out again so the rebound row shows the favourite icon set by the click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite_icon).getVisibility());
    }
}

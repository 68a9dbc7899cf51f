/*
 * Drives ActivitySettings under Robolectric through its tab order, font size, search and switch
 * pages, checking that each user action lands in the preference keys the rest of the app reads.
 * Each test picks the page with the "tab" extra, mostly through open, which also drains the main
 * looper so work posted during setup has run. Preferences are written before the activity is
 * built, because the pages read them while setting up. Results are read back through
 * PreferenceHelper and AppSettings, and through the activity or service the settings screen
 * starts.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.FontSizeFragment;
import app.home.ReorderFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through create, start and resume with the page index in the "tab" extra,
     * then idles the main looper so posted work such as fragment transactions has finished before
     * the test reads any view.
     */
    private ActivitySettings open(int tab) {
        Intent intent = new Intent(context, ActivitySettings.class).putExtra("tab", tab);
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so a 1000 by 2000
     * layout is forced first; without it findViewHolderForAdapterPosition returns null. Returns
     * the text of the R.id.label view in the given adapter row.
     */
    private static String rowText(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void tabOrderIsShownFromPrefAndSavedAfterAMove() {
        // k97 holds the tab order as colon-separated tab indexes; with 2 first, row 0 of the list
        // must show the title of tab 2.
        PreferenceHelper.putString(context, "k97", "2:0:1:3:4:5:6");
        ActivitySettings activity = open(4);
        ReorderFragment fragment = activity.reorderFragment;
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_rv);
        assertEquals(Util.getTabTitle(context, 2), rowText(list, 0));
        // The move is written back to k97 at once, in the same colon-separated form, with no save
        // step needed.
        fragment.onItemMoved(2, 0);
        assertEquals("0:1:2:3:4:5:6", PreferenceHelper.getString(context, "k97", ""));
        // leaving with a new order starts the main screen again, which lays its tabs out by k97
        activity.onBackPressed();
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fontSizeBarSavesStepAndResizesTheSamples() {
        ActivitySettings activity = open(1);
        // The page for tab 1 is whatever fragment sits in R.id.settings_container; its view holds
        // both the seek bar and the sample list.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.settings_container).getView();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof FontSizeFragment);
        // Read before the seek so the comparison shows that setProgress changed the shared
        // AppSettings instance, not only the stored step.
        float before = AppSettings.getInstance(context).primaryTextSize;
        ((SeekBar) page.findViewById(R.id.font_size_seek)).setProgress(9);
        // The progress is stored unscaled under b50: setting 9 stores 9.
        assertEquals(9, PreferenceHelper.getInt(context, "b50", 0));
        float after = AppSettings.getInstance(context).primaryTextSize;
        assertTrue(after > before);
        RecyclerView list = page.findViewById(R.id.font_size_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView sample = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        // The sample row's text view must already use the new primaryTextSize; 0.01 absorbs float
        // rounding.
        assertEquals(after, sample.getTextSize(), 0.01f);
    }

    @Test
    public void searchStripsLeadingPunctuationAndOpensThePickedSetting() throws Exception {
        ActivitySettings activity = open(0);
        // The leading space and comma are stripped as the text is set, so " ,Tab" reads back as
        // "Tab".
        activity.searchView.setText(" ,Tab");
        assertEquals("Tab", activity.searchView.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_clear_action).getVisibility());
        // Search results reach the adapter asynchronously, so the test polls until exactly one
        // setting matches.
        BackgroundTestData.waitFor(() -> activity.searchAdapter.getCount() == 1);
        // The listener is called directly with a null parent and view, so the handler must work
        // from the position alone.
        activity.searchView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking the result opens its page: the title changes to "Tab Order" and the reorder
        // fragment is created.
        assertEquals("Tab Order", ((TextView) activity.findViewById(R.id.settings_page)).getText().toString());
        assertNotNull(activity.reorderFragment);
    }

    @Test
    public void switchesSaveTheKeysTheCodeReadsAndHandTheChangeOn() {
        // as the floating icon's long press opens it
        Intent intent = new Intent(context, ActivitySettings.class).putExtra("tab", 2).putExtra("layout_id", 34);
        // Built without idling the looper, so the tab 2 page and its title must be in place
        // straight after setup.
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        assertEquals("Background Features", ((TextView) activity.findViewById(R.id.settings_page)).getText().toString());
        // With fresh preferences the first switch under settingItems starts unchecked.
        SwitchCompat icon = (SwitchCompat) activity.settingItems.getChildAt(0);
        assertFalse(icon.isChecked());
        // One click both stores k108 and starts DictionaryService so the running service picks up
        // the change.
        icon.performClick();
        assertTrue(PreferenceHelper.getBoolean(context, "k108", false));
        assertEquals(DictionaryService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // a home card switched off reaches the main screen through the restart on leaving
        activity.tabStrip.getChildAt(1).performClick();
        // After switching to the second tab, the switch at child 3 of settingItems is the one
        // stored under k84.
        SwitchCompat mcq = (SwitchCompat) activity.settingItems.getChildAt(3);
        mcq.setChecked(!mcq.isChecked());
        // The default passed is the opposite of the expected value, so the check fails if nothing
        // was written.
        assertEquals(mcq.isChecked(), PreferenceHelper.getBoolean(context, "k84", !mcq.isChecked()));
        activity.onBackPressed();
        assertEquals(DictionaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

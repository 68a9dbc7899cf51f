/*
 * Exercises the home-screen widget, first with prepared data and then when placed before any data
 * exists. The first test reads the widget's views back through Robolectric's widget manager shadow
 * and compares them with the word and meaning stored under k44 and k45. It then rewrites those
 * keys and calls Util.updateWordOfTheDayWidgets, showing that a refresh reads the preferences
 * again. The second test starts DictionaryActivity with k76 set and polls until the widget shows
 * the k44 word that the preparation picked.
 */
package com.solrivo.android.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetProviderTest {

    @Test
    public void widgetShowsTheWordOfTheDayAndFollowsANewOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackgroundTestData.prepare(context);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // the APPWIDGET_UPDATE of a newly placed widget
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        // getViewFor builds the view from the widget's latest RemoteViews, so it has to be fetched
        // again after each update, as is done further down.
        View view = widgets.getViewFor(id);
        assertEquals("Word of the Day", ((TextView) view.findViewById(R.id.widget_title)).getText().toString());
        assertEquals(PreferenceHelper.getString(context, "k44", null),
                ((TextView) view.findViewById(R.id.widget_word)).getText().toString());

        // Only the preferences change here; the widget shows the new pair only after
        // updateWordOfTheDayWidgets sends new RemoteViews.
        PreferenceHelper.putString(context, "k44", "take");
        PreferenceHelper.putString(context, "k45", "брать");
        Util.updateWordOfTheDayWidgets(context);
        view = widgets.getViewFor(id);
        assertEquals("take", ((TextView) view.findViewById(R.id.widget_word)).getText().toString());
        assertEquals("брать", ((TextView) view.findViewById(R.id.widget_meaning)).getText().toString());
    }

    @Test
    public void widgetPlacedBeforeTheFirstStartIsFilledOnceTheDataIsPrepared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        final TextView word = widgets.getViewFor(id).findViewById(R.id.widget_word);
        // With no data prepared yet, the update on placement leaves the word field empty.
        assertEquals("", word.getText().toString());

        PreferenceHelper.putBoolean(context, "k76", true);
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().windowFocusChanged(true).get();
        // The condition checks for null first, so contentEquals is never called on a missing k44,
        // and it re-reads the widget view on each poll because every update replaces it.
        BackgroundTestData.waitFor(() -> PreferenceHelper.getString(context, "k44", null) != null
                && PreferenceHelper.getString(context, "k44", null).contentEquals(
                ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_word)).getText()));
        // the main screen's own work ends before the next test opens its data
        BackgroundTestData.waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        BackgroundTestData.settle();
    }
}

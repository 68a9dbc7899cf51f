package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(-1, first.getGroupMarker());
        assertEquals("here", last.getWord());
        assertEquals(1, last.getGroupMarker());
        assertNotNull(first.getMeaning());
        assertEquals(Util.lookupMeaning("hear", Util.openDatabase(context)), first.getMeaning());
    }
}

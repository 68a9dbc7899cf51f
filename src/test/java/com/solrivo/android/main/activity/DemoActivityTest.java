/*
 * Starts DemoActivity and checks that showing it records k76 as true, that Back starts
 * DictionaryActivity, and that the demo then finishes.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.solrivo.android.main.utility.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void demoIsShownOnceThenBackGoesToTheMainScreen() {
        // k76 is already true right after setup, so it is written while the demo is created, not
        // when it is left.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, new Intent(context, DemoActivity.class)).setup().get();
        assertEquals("Demo", demo.getTitle().toString());
        // openDemoIfNeeded reads k76: the next start goes to the main screen
        assertTrue(PreferenceHelper.getBoolean(context, "k76", false));
        demo.onBackPressed();
        assertEquals(DictionaryActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(demo.isFinishing());
    }
}

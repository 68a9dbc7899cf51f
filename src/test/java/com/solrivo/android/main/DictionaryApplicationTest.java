/*
 * Checks that the application's foreground flag follows activity lifecycle: false before any
 * screen, true once a plain Activity is set up, false again after it is paused and stopped, with
 * canShowAds true from the start.
 */
package com.solrivo.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DictionaryApplicationTest {

    @Test
    public void foregroundFollowsTheVisibleScreens() {
        DictionaryApplication app = DictionaryApplication.getInstance();
        assertTrue(app.canShowAds());
        assertFalse(app.isInForeground());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isInForeground());
        screen.pause().stop();
        assertFalse(app.isInForeground());
    }
}

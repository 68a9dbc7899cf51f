/*
 * Tests DictionaryService under Robolectric: starting it, its floating overlay icon, and the
 * restart it requests when destroyed. Overlay views are read from the shadow of the service's
 * window manager. touch sends synthetic MotionEvents at x = 10 with a chosen y and event time, so
 * press length and drag position decide which branch the icon takes. Alarms are inspected through
 * the alarm manager shadow made in setUp.
 */
package com.solrivo.android.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.receiver.BootTimeReceiver;
import com.solrivo.android.main.utility.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DictionaryServiceTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<View> overlayViews(Service service) {
        // The shadow lists the views added to this window manager in the order they were added, so
        // index 0 is the icon and a second entry is the close bar.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static void touch(View view, int action, long downTime, long time, float y) {
        // downTime and time set the press length, and y sets the drag position; metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, 10, y, 0));
    }

    @Test
    public void startGoesForegroundSchedulesBothAlarmsAndIsSticky() {
        // create followed by startCommand with flags 0 and startId 1, the order Android uses to
        // start a service.
        DictionaryService service = Robolectric.buildService(DictionaryService.class).create().startCommand(0, 1).get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Set<String> actions = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        // A start schedules both the word-of-the-day alarm ("wordoftheday") and the daily update
        // ("1"). No overlay is added while k108 is at its default.
        assertEquals(new HashSet<>(java.util.Arrays.asList("wordoftheday", "1")), actions);
        assertTrue(overlayViews(service).isEmpty());
        // Called again with a null intent, as Android does when it recreates a sticky service.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    @Test
    public void floatingIconShowsWhenTheAppLeavesTheForegroundAndOpensLookupOrSettings() {
        PreferenceHelper.putBoolean(app, "k108", true);
        DictionaryService service = Robolectric.buildService(DictionaryService.class).create().startCommand(0, 1).get();
        // With k108 true the icon is added at start but stays GONE until the app's last screen
        // stops.
        View icon = overlayViews(service).get(0);
        assertEquals(View.GONE, icon.getVisibility());

        // the application tells the service when its last screen stops
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // Idling delivers the stop to the service, which then makes the icon VISIBLE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, icon.getVisibility());

        // A 50 ms press without movement counts as a tap and opens ShareActivity with type
        // "floating". The 2000 ms press below counts as a long press and opens ActivitySettings
        // with layout_id 34 and tab 2.
        touch(icon, MotionEvent.ACTION_DOWN, 0, 0, 10);
        touch(icon, MotionEvent.ACTION_UP, 0, 50, 10);
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("floating", tap.getType());

        touch(icon, MotionEvent.ACTION_DOWN, 0, 0, 10);
        touch(icon, MotionEvent.ACTION_UP, 0, 2000, 10);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), settings.getComponent().getClassName());
        assertEquals(34, settings.getIntExtra("layout_id", 0));
        assertEquals(2, settings.getIntExtra("tab", 0));
    }

    @Test
    public void droppingTheIconOnTheCloseBarTurnsK108Off() {
        PreferenceHelper.putBoolean(app, "k108", true);
        DictionaryService service = Robolectric.buildService(DictionaryService.class).create().startCommand(0, 1).get();
        View icon = overlayViews(service).get(0);

        touch(icon, MotionEvent.ACTION_DOWN, 0, 0, 10);
        // Moving to y = 2000 shows the close bar as a second overlay view; releasing there removes
        // both views, writes k108 false and shows a toast.
        touch(icon, MotionEvent.ACTION_MOVE, 0, 100, 2000);
        assertEquals(2, overlayViews(service).size());
        touch(icon, MotionEvent.ACTION_UP, 0, 200, 2000);

        assertTrue(overlayViews(service).isEmpty());
        // The default passed is true, so reading false proves the service wrote the key.
        assertFalse(PreferenceHelper.getBoolean(app, "k108", true));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Floating icon is destroyed"));
    }

    @Test
    public void destroyAsksForARestartOnlyWhileABackgroundFeatureIsOn() {
        // With no background feature on, destroy schedules nothing.
        Robolectric.buildService(DictionaryService.class).create().destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // With k67 true, destroy schedules an alarm for BootTimeReceiver at least 5000 ms after
        // the time taken just before destroy.
        PreferenceHelper.putBoolean(app, "k67", true);
        long before = System.currentTimeMillis();
        Robolectric.buildService(DictionaryService.class).create().destroy();
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertTrue(restart.getTriggerAtMs() >= before + 5000);
        Intent intent = shadowOf(restart.operation).getSavedIntent();
        assertEquals(BootTimeReceiver.class.getName(), intent.getComponent().getClassName());

        // the restart alarm, like boot, starts the service again
        new BootTimeReceiver().onReceive(app, intent);
        assertEquals(DictionaryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

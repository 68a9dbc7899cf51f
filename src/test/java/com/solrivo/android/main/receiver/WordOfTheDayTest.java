/*
 * Tests the word-of-the-day and daily-update alarms. Each alarm is scheduled through Util, its
 * pending intent is taken from the alarm manager shadow, and the intent is handed to a new
 * WordOfTheDay receiver. setUp prepares the database and registers a local receiver for the
 * "wordoftheday" action whose only effect is to set screenTold, so tests can see whether the
 * screen was told. Assertions read the chosen word and meaning from k44 and k45, the
 * wn_word_of_day table, notification id 3 and the alarm scheduled next. Two further tests cover
 * the midnight arithmetic of nextDayStart and that a second pick on the same day keeps the word.
 */
package com.solrivo.android.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import data.Database;

@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest {
    private Context context;
    private Database db;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;
    /**
     * A one-element array lets the anonymous receiver set the flag. It starts false in every test
     * because JUnit builds a new instance per test method.
     */
    private final boolean[] screenTold = new boolean[1];

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = BackgroundTestData.prepare(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered with LocalBroadcastManager, so only local broadcasts reach it, and they are
        // delivered only when the main looper runs, which fire does.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                screenTold[0] = true;
            }
        }, new IntentFilter("wordoftheday"));
    }

    /** Fires the scheduled alarm's broadcast at WordOfTheDay as Android would, and waits for its thread. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm, boolean waitForScreen) throws Exception {
        // The saved intent is what the alarm would deliver; checking its component ensures the
        // schedule targets WordOfTheDay and not some other receiver.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WordOfTheDay.class.getName(), intent.getComponent().getClassName());
        new WordOfTheDay().onReceive(context, intent);
        // Polls every 25 ms for at most 400 rounds, about ten seconds, idling the main looper each
        // time so posted work and local broadcasts run. With waitForScreen it waits for
        // screenTold. Otherwise it waits until an alarm is scheduled again: getNextScheduledAlarm
        // removed the fired one from the shadow's list, so a non-empty list means a new one was
        // set.
        for (int i = 0; i < 400 && (waitForScreen ? !screenTold[0] : alarms.getScheduledAlarms().isEmpty()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted after the condition was met, including when it was
        // already true before the first round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wordOfTheDayAlarmPicksSavesNotifiesAndReschedules() throws Exception {
        Util.scheduleWordOfTheDay(context);
        fire(alarms.getNextScheduledAlarm(), true);

        // k44 holds the picked word, and its row in wn_word_of_day must carry the same meaning
        // that k45 holds.
        String word = PreferenceHelper.getString(context, "k44", null);
        assertNotNull(word);
        try (Cursor c = db.rawQuery("SELECT b_meaning FROM wn_word_of_day WHERE word=?", new String[]{word})) {
            assertTrue(c.moveToFirst());
            assertEquals(PreferenceHelper.getString(context, "k45", null), c.getString(0));
        }
        // The notification text is word and meaning joined by a hyphen; for the pair set in the
        // widget test it would read "take-брать".
        Notification n = shadowOf(notifications).getNotification(3);
        assertEquals(word + "-" + PreferenceHelper.getString(context, "k45", null),
                shadowOf(n).getContentText().toString());
        // Tapping the notification opens DictionaryActivity with the same "wordoftheday" action.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DictionaryActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("wordoftheday", tap.getAction());
        assertTrue(screenTold[0]);
        // The fired alarm was removed from the list, so the alarm found now is the reschedule, and
        // it carries the same action.
        assertEquals("wordoftheday", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void noNotificationWhenK46IsOffButStillReschedulesAndTellsTheScreen() throws Exception {
        // With k46 false only the notification is left out; the screen is still told, and exactly
        // one alarm, the reschedule, remains.
        PreferenceHelper.putBoolean(context, "k46", false);
        Util.scheduleWordOfTheDay(context);
        fire(alarms.getNextScheduledAlarm(), true);

        assertNull(shadowOf(notifications).getNotification(3));
        assertTrue(screenTold[0]);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void dailyUpdateAlarmSetsTheWordReschedulesAndRefreshesOnlyWhatPrefsSay() throws Exception {
        // With b5 true the daily update is expected to post notification 3 as well as set the
        // word.
        PreferenceHelper.putBoolean(context, "b5", true);
        Util.scheduleDailyUpdate(context);
        // fire waits here for the reschedule, not the screen; the next loop polls on its own for
        // the notification, which can arrive later.
        fire(alarms.getNextScheduledAlarm(), false);
        for (int i = 0; i < 400 && shadowOf(notifications).getNotification(3) == null; i++) Thread.sleep(25);

        assertNotNull(PreferenceHelper.getString(context, "k44", null));
        // The daily update reschedules itself with the action "1".
        assertEquals("1", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertNotNull(shadowOf(notifications).getNotification(3));
        // b46 is off: the screen is not told
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screenTold[0]);
    }

    @Test
    public void alarmsGoOffAtTheStartOfTheNextDay() {
        // One minute before midnight maps to the midnight that follows; a time exactly at midnight
        // maps to the next midnight, 24 hours later.
        Calendar evening = new GregorianCalendar(2026, Calendar.MARCH, 7, 23, 59);
        Calendar midnight = new GregorianCalendar(2026, Calendar.MARCH, 8, 0, 0);
        assertEquals(midnight.getTimeInMillis(), Util.nextDayStart(evening.getTimeInMillis()));
        // fired right at midnight, the next one is a day later, not the same instant
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 9).getTimeInMillis(),
                Util.nextDayStart(midnight.getTimeInMillis()));

        Util.scheduleWordOfTheDay(context);
        // Scheduling the word of the day twice leaves one alarm for it, and the daily update adds
        // a second, so the count is 2.
        Util.scheduleWordOfTheDay(context);
        Util.scheduleDailyUpdate(context);
        // a second schedule replaces the first one
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The alarm returned first triggers at nextDayStart of the current time.
        assertEquals(Util.nextDayStart(System.currentTimeMillis()), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void theWordStaysTheSameAllDay() {
        // The first pick sets k44. After k44 is overwritten by hand, a second pick restores the
        // first word, so the day's word does not just follow what k44 holds.
        Util.pickWordOfTheDay(db, context);
        String first = PreferenceHelper.getString(context, "k44", null);
        PreferenceHelper.putString(context, "k44", "other");
        Util.pickWordOfTheDay(db, context);
        assertEquals(first, PreferenceHelper.getString(context, "k44", null));
    }
}

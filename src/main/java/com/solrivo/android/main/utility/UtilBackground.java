package com.solrivo.android.main.utility;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.receiver.SimpleWidgetProvider;
import com.solrivo.android.main.receiver.WordOfTheDay;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import broadcast.LocalBroadcaster;
import data.Database;

/** Alarms, notifications, the widget and the floating icon of the background jobs. */
public class UtilBackground extends UtilCore {

    static final String CHANNEL_WORD = "word_of_the_day";
    static final String CHANNEL_SERVICE = "service";

    // From API 31 a PendingIntent has to declare its mutability.
    static int pendingFlags() {
        return Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /** One-shot broadcast alarm; a later call with the same intent and code replaces it. */
    public static void scheduleAlarm(Context context, long atMillis, Intent intent, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis,
                PendingIntent.getBroadcast(context, requestCode, intent, pendingFlags()));
    }

    /** The start of the next local day after the given time. */
    public static long nextDayStart(long nowMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    // a new word each day: WordOfTheDay gets any action other than "1"
    public static void scheduleWordOfTheDay(Context context) {
        Intent intent = new Intent(context, WordOfTheDay.class);
        intent.setAction("wordoftheday");
        scheduleAlarm(context, nextDayStart(System.currentTimeMillis()), intent, WordOfTheDay.ZERO);
    }

    // WordOfTheDay runs the daily update for action "1"
    public static void scheduleDailyUpdate(Context context) {
        Intent intent = new Intent(context, WordOfTheDay.class);
        intent.setAction("1");
        scheduleAlarm(context, nextDayStart(System.currentTimeMillis()), intent, 1);
    }

    // the day's word becomes the current one (k44/k45)
    public static void runDailyUpdate(Context context, Database database) {
        pickWordOfTheDay(database, context);
    }

    public static String getWordOfTheDayPeriod(Context context) {
        return "Day";
    }

    /**
     * Stores the word of the current day in k44 (word) and k45 (meaning). The words table is walked
     * one row a day, so every pick on the same day gives the same word.
     */
    public static void pickWordOfTheDay(Database database, Context context) {
        SQLiteDatabase db = database.openDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "words");
        if (count == 0) return;
        Calendar calendar = Calendar.getInstance();
        long day = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis()
                + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
        Cursor cursor = db.rawQuery("SELECT word, meaning FROM words ORDER BY _id LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(day % count)});
        try {
            if (cursor.moveToFirst()) {
                PreferenceHelper.putString(context, "k44", cursor.getString(0));
                PreferenceHelper.putString(context, "k45", cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    // adds the stored word to the word-of-the-day list; a word already there only gets the new time
    public static void saveWordOfTheDay(Context context, Database database) {
        String word = PreferenceHelper.getString(context, "k44", null);
        if (word == null) return;
        database.delete("wn_word_of_day", "word=?", new String[]{word});
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("b_meaning", PreferenceHelper.getString(context, "k45", null));
        values.put("ins_time", System.currentTimeMillis());
        database.insert("wn_word_of_day", values);
    }

    /** Opens the main screen on the word of the day. */
    public static PendingIntent getWordOfTheDayIntent(Context context) {
        Intent intent = new Intent(context, DictionaryActivity.class);
        intent.setAction("wordoftheday");
        return PendingIntent.getActivity(context, 0, intent, pendingFlags());
    }

    static void createChannel(Context context, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }

    /** defaults are Notification.DEFAULT_* flags; without sound the sound flag is dropped. */
    public static void showNotification(Context context, PendingIntent contentIntent, String title, String text,
                                        Bitmap largeIcon, int id, boolean sound, int defaults) {
        createChannel(context, CHANNEL_WORD, "Word of the " + getWordOfTheDayPeriod(context),
                NotificationManager.IMPORTANCE_DEFAULT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_WORD)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(sound ? defaults : defaults & ~NotificationCompat.DEFAULT_SOUND);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    public static void startForegroundNotification(Service service) {
        createChannel(service, CHANNEL_SERVICE, "Background features", NotificationManager.IMPORTANCE_MIN);
        service.startForeground(1, new NotificationCompat.Builder(service, CHANNEL_SERVICE)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setContentIntent(PendingIntent.getActivity(service, 0,
                        new Intent(service, DictionaryActivity.class), pendingFlags()))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build());
    }

    public static void refreshWordNotification(Context context, Database database) {
        showNotification(context, getWordOfTheDayIntent(context), "Word of the " + getWordOfTheDayPeriod(context),
                PreferenceHelper.getString(context, "k44", null) + "-" + PreferenceHelper.getString(context, "k45", null),
                null, 3, PreferenceHelper.getBoolean(context, "b13", true), 5);
    }

    // the main screen listens for this broadcast
    public static void refreshWordScreen(Context context, Database database) {
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("wordoftheday"));
    }

    public static void refreshWordWidget(Context context, Database database) {
        updateWordOfTheDayWidgets(context);
    }

    public static void updateWordOfTheDayWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        new SimpleWidgetProvider().onUpdate(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, SimpleWidgetProvider.class)));
    }

    /** The widget: the word of the day and its meaning; a tap opens the main screen on it. */
    public static RemoteViews buildWidgetViews(Context context, Database database) {
        if (PreferenceHelper.getString(context, "k44", null) == null) pickWordOfTheDay(database, context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.simple_widget);
        views.setTextViewText(R.id.widget_title, "Word of the " + getWordOfTheDayPeriod(context));
        views.setTextViewText(R.id.widget_word, PreferenceHelper.getString(context, "k44", null));
        views.setTextViewText(R.id.widget_meaning, PreferenceHelper.getString(context, "k45", null));
        views.setOnClickPendingIntent(R.id.widget_root, getWordOfTheDayIntent(context));
        return views;
    }

    // the app's icon at sizeDp square; the floating icon window takes this size
    public static void loadFloatingIcon(Context context, com.rey.material.widget.ImageView imageView, int sizeDp) {
        imageView.setImageResource(context.getApplicationInfo().icon);
        int size = dpToPx(context.getResources(), sizeDp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // the service puts itself in the foreground, so from API 26 it is started as a foreground service
    public static void startService(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The text of the clipboard's first item, or null. */
    public static String getClipboardText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}

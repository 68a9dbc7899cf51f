/*
 * Finishes a word-of-the-day change on the handler's thread after WordOfTheDayUpdater has saved
 * the word. When k46 is set (default true) it posts a notification whose tap opens
 * DictionaryActivity with action "wordoftheday". Whatever k46 holds, it then reschedules the next
 * alarm, sends a local "wordoftheday" broadcast and updates the widgets.
 */
package com.solrivo.android.main.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import broadcast.LocalBroadcaster;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

class WordOfTheDayNotifier implements Runnable {

    /**
     * Supplies the context that the updater received from WordOfTheDay.
     */
    final WordOfTheDayUpdater updater;

    WordOfTheDayNotifier(WordOfTheDayUpdater updater){
        this.updater = updater;
    }

    @Override
    public void run() {
        Context context = updater.context;
        Context applicationContext = context.getApplicationContext();
        if (PreferenceHelper.getBoolean(applicationContext, "k46", true)) {
            String title = "Word of the " + Util.getWordOfTheDayPeriod(applicationContext);
            Intent intent = new Intent(applicationContext, DictionaryActivity.class);
            intent.setAction("wordoftheday");
            PendingIntent pendingIntent;
            // Android 12 (S) and later require a mutability flag on PendingIntent, so
            // FLAG_IMMUTABLE is added there; FLAG_UPDATE_CURRENT makes a repeat with request code
            // 0 replace the earlier intent's extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String word = PreferenceHelper.getString(applicationContext, "k44", null);
            String meaning = PreferenceHelper.getString(applicationContext, "k45", null);
            // no stored word yet: pick one and read it again
            if (word == null || meaning == null) {
                Util.pickWordOfTheDay(Util.getDatabase(applicationContext), applicationContext);
                word = PreferenceHelper.getString(applicationContext, "k44", null);
                meaning = PreferenceHelper.getString(applicationContext, "k45", null);
            }
            // The text is "word-meaning" built from keys k44 and k45; b13 (default true) is passed
            // through, together with the default sound and lights.
            Util.showNotification(applicationContext, pendingIntent, title, word + "-" + meaning, null, 3, PreferenceHelper.getBoolean(applicationContext, "b13", true),
                    NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        }
        // Rescheduling runs even when the notification is turned off, so the chain of alarms
        // continues.
        Util.scheduleWordOfTheDay(context.getApplicationContext());
        Intent broadcast = new Intent("wordoftheday");
        LocalBroadcaster.getInstance(context).sendBroadcast(broadcast);
        Util.updateWordOfTheDayWidgets(context);
    }
}

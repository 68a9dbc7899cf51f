/*
 * Receives the word-of-the-day alarms and moves the database work off the calling thread. Action
 * "1" runs the daily update, reschedules it, then refreshes the notification, screen or widget
 * only where flags b5, b46 and b48 are set. Any other action picks and saves a word through
 * WordOfTheDayUpdater, which posts WordOfTheDayNotifier back to this receiver's thread.
 */
package com.solrivo.android.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import data.Database;

public class WordOfTheDay extends BroadcastReceiver {
    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(context == null) return;

        String action = null;
        // A null intent makes getAction throw; action then stays null and the else branch runs.
        try {
            action = intent.getAction();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(action != null && action.equals("1")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Database database = Util.getDatabase(context.getApplicationContext());
                    Util.runDailyUpdate(context, database);
                    Util.scheduleDailyUpdate(context.getApplicationContext());
                    if(PreferenceHelper.getBoolean(context.getApplicationContext(), "b5", false)){
                        Util.refreshWordNotification(context.getApplicationContext(), database);
                    }
                    if(PreferenceHelper.getBoolean(context.getApplicationContext(), "b46", false)){
                        Util.refreshWordScreen(context, database);
                    }
                    if(PreferenceHelper.getBoolean(context.getApplicationContext(), "b48", false)){
                        Util.refreshWordWidget(context, database);
                    }
                }
            }).start();
        }else {
            // Created inside onReceive, so the handler is bound to the thread that calls
            // onReceive, which is where the notifier later runs.
            Handler handler = new Handler();
            new Thread(new WordOfTheDayUpdater(this, context, handler)).start();
        }

    }

}

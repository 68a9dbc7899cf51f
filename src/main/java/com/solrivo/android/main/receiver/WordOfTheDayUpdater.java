/*
 * Worker-thread step of the word-of-the-day flow: it picks and saves a word through Util, then
 * posts WordOfTheDayNotifier to the handler so the notification work runs on the thread that
 * created that handler.
 */
package com.solrivo.android.main.receiver;

import android.content.Context;
import android.os.Handler;

import com.solrivo.android.main.utility.Util;

import data.Database;

class WordOfTheDayUpdater implements Runnable {

    final WordOfTheDay day;
    final Context context;
    final Handler handler;

    WordOfTheDayUpdater(WordOfTheDay day, Context context, Handler handler){
        this.day = day;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        Database database = Util.getDatabase(context.getApplicationContext());
        Util.pickWordOfTheDay(database, context.getApplicationContext());
        Util.saveWordOfTheDay(context.getApplicationContext(), database);
        handler.post(new WordOfTheDayNotifier(this));
    }
}

/*
 * Keeps up to 50 recent words, oldest first, both in memory and in pref b58. The words are loaded
 * once, when the singleton is first made, and the whole pref is rewritten on every add.
 */
package com.solrivo.android.main.utility;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The most recent words looked up, oldest first, kept in pref b58 (newline separated). */
public class HistoryStore {
    private static final int MAX = 50;
    private static HistoryStore instance;
    private final Context context;
    private final List<String> words = new ArrayList<>();

    private HistoryStore(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String saved = PreferenceHelper.getString(this.context, "b58", "");
        if (!saved.isEmpty()) words.addAll(Arrays.asList(saved.split("\n")));
    }

    public static synchronized HistoryStore getInstance(Context context) {
        if (instance == null) instance = new HistoryStore(context);
        return instance;
    }

    public synchronized void add(String word) {
        // A repeated word is moved to the end instead of being duplicated; past 50 words, the
        // oldest are dropped from the front.
        words.remove(word);
        words.add(word);
        while (words.size() > MAX) words.remove(0);
        PreferenceHelper.putString(context, "b58", TextUtils.join("\n", words));
    }

    public synchronized List<String> getWords() {
        return new ArrayList<>(words);
    }
}

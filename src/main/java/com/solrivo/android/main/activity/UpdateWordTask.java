/*
 * Runs off the UI thread: it writes to the database first, then posts each UI refresh through
 * runOnUiThread. ShowUpdateMessageTask is always posted last.
 */
package com.solrivo.android.main.activity;

import android.content.ContentValues;
import android.database.Cursor;

import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;
import data.Database;
import model.HistoryEntry;

/**
 * Writes a new meaning for a word, mirrors it into the history, favourites and word-of-day tables,
 * then schedules the matching UI refreshes.
 */
class UpdateWordTask implements Runnable {
    final DictionaryActivity activity;
    final String meaning;
    final String word;

    UpdateWordTask(DictionaryActivity dictionaryActivity, String meaning, String word) {
        this.activity = dictionaryActivity;
        this.meaning = meaning;
        this.word = word;
    }

    public void run() {
        // Makes sure the database is open before any query below uses it.
        Util.ensureDatabaseOpen(activity, activity.database);
        Database db = activity.database;
        // The update also sets add_update to 1 and matches the row by its equi column, not by
        // word.
        StringBuilder builder = new StringBuilder("update words set meaning='");
        // Quotes in the meaning are doubled so they stay inside the SQL literal
        builder.append(this.meaning == null ? null : this.meaning.replace("'", "''")).append("',").append("add_update").append("=1 where equi ='");
        builder.append(Util.escapeSql(this.word)).append("'");
        Cursor cursor = db.rawQuery(builder.toString());
        // The success toast is posted only when rawQuery returns a cursor; that cursor is moved to
        // its first row and then closed.
        if (cursor != null) {
            cursor.moveToFirst();
            activity.runOnUiThread(new WordUpdatedUiTask(this));
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("b_meaning", meaning);
        // The same word and meaning are written to the rows whose word column matches, in each of
        // the three mirror tables.
        db.updateRows("wn_history_new", values, "word='" + Util.escapeSqlValue(word) + "'", null);
        db.updateRows("wn_lwp_new", values, "word='" + Util.escapeSqlValue(word) + "'", null);
        db.updateRows("wn_word_of_day", values, "word='" + Util.escapeSqlValue(word) + "'", null);
        // When the k44 preference holds this word, k45 takes the new meaning; a null word or
        // meaning skips this step.
        if (word != null && meaning != null) {
            if (PreferenceHelper.getString(activity, "k44", "").equals(word)) {
                PreferenceHelper.putString(activity, "k45", meaning);
            }
        }
        // Each reload is posted only when the word is present in the matching table.
        if (Util.isFavorite(this.word, activity.database)) {
            activity.runOnUiThread(new ReloadListTask(this));
        }
        if (Util.existsInTable(this.word, "wn_history_new", activity.database)) {
            activity.runOnUiThread(new ReloadHistoryTask(this));
        }
        if (Util.existsInTable(this.word, "wn_word_of_day", activity.database)) {
            activity.runOnUiThread(new RefreshWordOfDayTask(this));
        }
        if (activity.adapter != null) {
            // The entry is loaded here on the worker thread and only handed to the UI-thread task.
            HistoryEntry entry = Util.loadEntry(activity, activity.database);
            activity.runOnUiThread(new RefreshCursorTask(this, entry));
        }
        activity.runOnUiThread(new ShowUpdateMessageTask(this));
    }
}

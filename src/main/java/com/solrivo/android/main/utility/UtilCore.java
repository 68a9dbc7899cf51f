package com.solrivo.android.main.utility;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.Database;
import model.FavoriteItem;
import model.HistoryEntry;

/** General and data-layer helpers shared by every part of the app. */
public class UtilCore {
    // ---- database ----

    public static Database openDatabase(Context context) {
        return new Database(context);
    }

    /** The database for the service, receivers and provider (all wrappers share one connection). */
    public static Database getDatabase(Context context) {
        return new Database(context);
    }

    public static void ensureDatabaseOpen(Activity activity, Database database) {
        if (database != null) database.openDatabase();
    }

    /** Throws when the word data cannot be read. */
    public static void checkDatabase(Context context) throws Exception {
        if (!tableExists(getDatabase(context), "words")) throw new IllegalStateException("Word data is not ready");
    }

    public static boolean tableExists(Database database, String table) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        if (cursor == null) return false;
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static String escapeSql(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    public static String escapeSqlValue(String text) {
        return escapeSql(text);
    }

    public static boolean existsInTable(String word, String table, Database database) {
        Cursor cursor = database.rawQuery("SELECT 1 FROM " + table + " WHERE word=? LIMIT 1", new String[]{word});
        if (cursor == null) return false;
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Rows of a table, whereSuffix being the caller's " where ..." part or "". */
    public static int countRows(Database database, String table, String whereSuffix) {
        Cursor cursor = database.rawQuery("SELECT count(*) FROM " + table + whereSuffix);
        if (cursor == null) return 0;
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // ---- words ----

    /** The word and its meaning, matched without regard to case; null when the data lacks it. */
    public static HistoryEntry findWord(String word, Database database) {
        if (word == null) return null;
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE equi=? LIMIT 1",
                new String[]{word.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? new HistoryEntry(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public static String findMeaning(String word, Database database) {
        HistoryEntry entry = findWord(word, database);
        return entry == null ? null : entry.getMeaning();
    }

    /** The meaning typed words are checked against (add/update dialog); null when none. */
    public static String searchWord(String word, Database database) {
        return findMeaning(word, database);
    }

    /** The meaning, or else the other meaning kept in the second table. */
    public static String lookupMeaning(String word, Database database) {
        String meaning = findMeaning(word, database);
        if (meaning != null || word == null) return meaning;
        Cursor cursor = database.rawQuery("SELECT meaning FROM second WHERE lower(word)=? LIMIT 1",
                new String[]{word.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Part of speech and example of a word, e.g. "adjective: She is a diligent student." */
    public static String findDetails(String word, Database database) {
        if (word == null) return null;
        Cursor cursor = database.rawQuery("SELECT pos, example FROM words WHERE equi=? LIMIT 1",
                new String[]{word.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) + ": " + cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks a word up both ways (English word, or one of the Russian meanings when reverse is set) and
     * adds each hit not yet in resultMap to results, at most max of them (max 0: no limit), writing
     * "word: meaning" lines to resultText. Returns the first hit's meaning, null when none.
     */
    public static String searchWord(String word, int max, Database database, StringBuilder resultText,
                                    List<HistoryEntry> results, boolean reverse, Map<String, HistoryEntry> resultMap) {
        if (word == null) return null;
        String key = word.trim().toLowerCase(Locale.ROOT);
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE equi=? OR (? AND (', ' || meaning || ',') LIKE ?)"
                        + (max > 0 ? " LIMIT " + max : ""),
                new String[]{key, reverse ? "1" : "0", "%, " + word.trim() + ",%"});
        if (cursor == null) return null;
        String found = null;
        try {
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry(cursor.getString(0), cursor.getString(1));
                if (found == null) found = entry.getMeaning();
                if (resultMap.containsKey(entry.getWord())) continue;
                resultMap.put(entry.getWord(), entry);
                results.add(entry);
                if (resultText != null) resultText.append(entry.getWord()).append(": ").append(entry.getMeaning()).append('\n');
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    /** The words whose meaning the user changed, one "word: meaning" a line. */
    public static String getEditedWordsList(Database database) {
        StringBuilder list = new StringBuilder();
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE add_update=1");
        if (cursor == null) return "";
        while (cursor.moveToNext()) list.append(cursor.getString(0)).append(": ").append(cursor.getString(1)).append('\n');
        cursor.close();
        return list.toString();
    }

    // ---- favourites (wn_lwp_new) and history (wn_history_new) ----

    public static boolean isFavorite(String word, Database database) {
        return existsInTable(word, "wn_lwp_new", database);
    }

    public static FavoriteItem addFavorite(String word, String meaning, Database database) {
        long now = System.currentTimeMillis();
        database.delete("wn_lwp_new", "word=?", new String[]{word});
        database.insert("wn_lwp_new", rowValues(word, meaning, now));
        return new FavoriteItem(word, meaning, now);
    }

    public static void removeFavorite(String word, Database database) {
        database.delete("wn_lwp_new", "word=?", new String[]{word});
    }

    public static void removeWord(String word, Database database) {
        removeFavorite(word, database);
    }

    /** Adds or removes the favourite; true when it is now a favourite. */
    public static boolean toggleFavorite(String word, String meaning, Database database, Context context) {
        if (isFavorite(word, database)) {
            removeFavorite(word, database);
            return false;
        }
        addFavorite(word, meaning, database);
        return true;
    }

    /** Keeps a word (GRE list long press) among the favourites. */
    public static void saveWord(String word, String meaning, Database database, Context context) {
        if (!isFavorite(word, database)) addFavorite(word, meaning, database);
        showToast(context, "\"" + word + "\"" + " added to favorite", Toast.LENGTH_SHORT);
    }

    /** Saves the word as the newest history row, in the current session (pref a7); -1 when not saved. */
    public static int saveHistory(String word, String meaning, Database database, Context context) {
        if (word == null) return -1;
        database.delete("wn_history_new", "word=?", new String[]{word});
        ContentValues values = rowValues(word, meaning, System.currentTimeMillis());
        values.put("session_id", PreferenceHelper.getLong(context, "a7", -1L));
        return (int) database.insert("wn_history_new", values);
    }

    /** The newest history row, or null. */
    public static HistoryEntry getLastSearch(Context context, Database database) {
        Cursor cursor = database.rawQuery("SELECT word, b_meaning FROM wn_history_new ORDER BY ins_time DESC LIMIT 1");
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? new HistoryEntry(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    private static ContentValues rowValues(String word, String meaning, long time) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("b_meaning", meaning);
        values.put("ins_time", time);
        return values;
    }

    // ---- data preparation (DatabasePreparationTask, DatabaseCheckTask) ----

    /** The data was extracted and prepared (pref a43 is set to 16 at the end of preparation). */
    public static boolean isDatabaseReady(Context context) {
        return new File(AppPaths.getDatabasePath(context)).exists() && PreferenceHelper.getInt(context, "a43", -1) >= 16;
    }

    /** The user's tables, which the shipped word data does not hold. */
    public static void prepareDatabase(Context context, Database database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS wn_history_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, b_meaning TEXT, ins_time INTEGER, session_id INTEGER DEFAULT -1)");
        database.execSQL("CREATE TABLE IF NOT EXISTS wn_lwp_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, b_meaning TEXT, ins_time INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS wn_word_of_day(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, b_meaning TEXT, ins_time INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS bsession(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, ins_time INTEGER)");
    }

    /** Words added without their lookup key get it. */
    public static void upgradeDatabase(Database database) {
        database.execSQL("UPDATE words SET equi=lower(word) WHERE equi IS NULL");
    }

    /** Applies the user's own words ("word<TAB>meaning" lines) to the word data. */
    public static void importWords(Context context, Database database, File file) throws IOException {
        if (!file.exists()) return;
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 2);
                if (parts.length < 2) continue;
                ContentValues values = new ContentValues();
                values.put("meaning", parts[1]);
                values.put("add_update", 1);
                if (database.updateRows("words", values, "equi=?", new String[]{parts[0].toLowerCase(Locale.ROOT)}) == 0) {
                    values.put("word", parts[0]);
                    values.put("equi", parts[0].toLowerCase(Locale.ROOT));
                    database.insert("words", values);
                }
            }
        } finally {
            reader.close();
        }
    }

    /** Without a word file, the user's words come back from the copy kept in the app folder. */
    public static void restoreUserData(Context context, Database database) throws IOException {
        if (new File(AppPaths.getWordFilePath(context)).exists()) return;
        importWords(context, database, new File(AppPaths.getAppDir(context), "user_word.usr"));
    }

    public static void updateWordIndex(Context context, Database database) {
        database.execSQL("CREATE INDEX IF NOT EXISTS words_equi ON words(equi)");
        database.execSQL("CREATE INDEX IF NOT EXISTS words_meaning ON words(meaning)");
    }

    /** History rows without a meaning take it from the word data. */
    public static void updateHistory(Context context, Database database) {
        database.execSQL("UPDATE wn_history_new SET b_meaning=(SELECT meaning FROM words WHERE words.equi=lower(wn_history_new.word))"
                + " WHERE b_meaning IS NULL OR b_meaning=''");
    }

    /** Drops the word list's cached letter index so it is counted again from the new data. */
    public static void rebuildWordCache(Database database, Object cache, int mode, Context context) {
        new File(AppPaths.getLetterIndexPath(context)).delete();
    }

    /** The old manager database is not used once the data is prepared. */
    public static void finishDatabaseUpdate(Context context, Database database) {
        new File(new File(AppPaths.getDatabasePath(context)).getParentFile(), AppPaths.MANAGER_DB_NAME).delete();
    }

    /** Keeps the user's edited words, then starts the screen again so the data is prepared anew. */
    public static void reloadData(final Activity activity, Database database, Handler handler, final boolean updated) {
        if (database != null) {
            try {
                saveUserWords(activity, database);
            } catch (Exception e) {
                e.printStackTrace();
            }
            database.close();
        }
        PreferenceHelper.remove(activity, "a43");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, activity.getClass());
                intent.putExtra("updated", updated);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /** Deletes the word data (keeping the user's edited words when keep is set) and prepares it again. */
    public static void resetData(Activity activity, Database database, Handler handler, boolean keep) {
        if (database != null && keep) {
            try {
                saveUserWords(activity, database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new Database(activity).close();
        new File(AppPaths.getDatabasePath(activity)).delete();
        reloadData(activity, null, handler, false);
    }

    private static void saveUserWords(Context context, Database database) throws IOException {
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE add_update=1");
        if (cursor == null) return;
        FileWriter writer = new FileWriter(AppPaths.getWordFilePath(context));
        try {
            while (cursor.moveToNext()) writer.write(cursor.getString(0) + "\t" + cursor.getString(1) + "\n");
        } finally {
            writer.close();
            cursor.close();
        }
    }

    // ---- general ----

    /** Shows a toast from any thread. */
    public static void showToast(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** The theme's primary colour. */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : context.getResources().getColor(value.resourceId);
    }

    /** The theme's primary colour at an opacity of tenths (9 = 90 %). */
    public static int getThemeColor(Context context, int tenths) {
        int color = getThemeColor(context);
        return Color.argb(255 * tenths / 10, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getTextColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = array.getColor(0, Color.BLACK);
        array.recycle();
        return color;
    }

    /** The colour resource of plain text on the theme's background. */
    public static int getThemeTextColor(Context context) {
        return android.R.color.black;
    }

    public static int getDividerColor(Context context) {
        return (getTextColor(context) & 0x00FFFFFF) | 0x1F000000;
    }

    public static String formatDate(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The user bought the removal of ads (pref a40). */
    public static boolean isAdFree(Context context) {
        return PreferenceHelper.getBoolean(context, "a40", false);
    }
}

package com.solrivo.android.main.utility;

import android.content.Context;

import com.bddroid.android.russian.R;

import java.io.File;

/** Where the app keeps its files, and its fixed lists. */
public class AppPaths {
    public static final String supportEmail = "support@example.com";
    /**
     * SHARE_RECIPIENT holds the same string as supportEmail.
     */
    public static final String SHARE_RECIPIENT = supportEmail;
    public static final String DATABASE_NAME = "dictionary.db";
    public static final String MANAGER_DB_NAME = "manager.db";
    /**
     * This is an opaque ARGB colour (alpha 0xFF).
     */
    public static final int DEFAULT_TAB_COLOR = 0xFF3F51B5;
    /** 1: the word list tells the activity when it switches between word and meaning mode. */
    public static int displayMode = 1;
    /**
     * The two arrays are parallel: languageNames[i] is the language of languageCodes[i].
     */
    public static final String[] languageNames = {"Russian"};
    public static final String[] languageCodes = {"ru"};
    /**
     * Index 0 is word to meaning and index 1 is meaning to word.
     */
    public static final String[] typeNames = {"Word to Meaning", "Meaning to Word"};
    /** Icons of the pages, by page id (home, words, history, favourites, word of the day, scan). */
    public static final int[] tabIcons = {R.drawable.tab_home, R.drawable.tab_words, R.drawable.tab_history,
            R.drawable.tab_favourites, R.drawable.tab_word_of_day, R.drawable.tab_scan};

    /** Labels ("position:label") of the word-page sections, in pref b57's numbering. */
    public static int[] getOrderLabelIds() {
        // The array index is the section number used in b57, so this order must stay: 0 meanings,
        // 1 examples, 2 derived, 3 related. populateAdapter shows each label's text after its
        // first colon.
        return new int[]{R.string.order_meanings, R.string.order_examples, R.string.order_derived, R.string.order_related};
    }

    /** The directory the asset zip is extracted into. */
    public static String getDataPath(Context context) {
        // This folder lies in internal storage, under the app's files directory.
        return new File(context.getFilesDir(), "data").getAbsolutePath();
    }

    public static String getDatabasePath(Context context) {
        return new File(getDataPath(context), DATABASE_NAME).getAbsolutePath();
    }

    /** The user's own words, one "word<TAB>meaning" a line. */
    public static String getWordFilePath(Context context) {
        return new File(getDataPath(context), "user_word.txt").getAbsolutePath();
    }

    /** The word list's cached letter index (SearchAdapterBase.readCachedData). */
    public static String getLetterIndexPath(Context context) {
        // This file lies in the cache directory, which the system may clear. rebuildWordCache
        // deletes it so the index is counted again.
        return new File(context.getCacheDir(), "letter_index.obj").getAbsolutePath();
    }

    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and then the internal
        // files directory is used.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}

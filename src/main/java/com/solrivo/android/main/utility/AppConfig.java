package com.solrivo.android.main.utility;

/** Build-wide switches. appType 1 keeps the word/meaning mode of the word list in pref k88. */
public class AppConfig {
    /**
     * This is not final, so it can be changed at run time. Util.isMeaningIndexDisabled reads it on
     * every call.
     */
    public static int appType = 1;
}

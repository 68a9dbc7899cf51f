package com.solrivo.android.main.utility;

import android.content.Context;

public class UtilLists extends UtilScreens {

    /** The name of the dictionary's other language ("Russian"). */
    public static String getLanguageName(Context context) {
        return AppPaths.languageNames[0];
    }

    /** Whether the text starts with an English (A-Z) letter. */
    public static boolean isEnglish(String text, Context context) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) return false;
        char c = Character.toUpperCase(trimmed.charAt(0));
        return c >= 'A' && c <= 'Z';
    }

    /** Only app type 1 lists the words by meaning as well (see AppConfig). */
    public static boolean isMeaningIndexDisabled(Context context) {
        return AppConfig.appType != 1;
    }

    /** Whether the word list has the English letters only (no meaning letters). */
    public static boolean isEnglishOnly(Context context) {
        return isMeaningIndexDisabled(context);
    }
}

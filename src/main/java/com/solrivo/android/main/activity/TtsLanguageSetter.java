/*
 * Sets the secondary text-to-speech engine's language to the code that matches the user's selected
 * language, found by position in two parallel arrays of names and codes.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;

import java.util.Locale;

class TtsLanguageSetter implements Runnable {
    final DBhandlerActivityActivity activity;

    TtsLanguageSetter(DBhandlerActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String[] shortNames = AppPaths.languageCodes;
            int index = 0;
            String selectedLanguage = Util.getSelectedLanguage(activity);

            // Names are lowercased before the equality test, so the selected value matches only if
            // it is lowercase; with no match, index stays 0 and the first code is used.
            for(int i=0; i< AppPaths.languageNames.length; i++)
                if(AppPaths.languageNames[i].toLowerCase().equals(selectedLanguage)) {
                    index = i;
                    break;
                }

            String langShortCode = shortNames[index];
            Locale current = new Locale(langShortCode);
            activity.ttsSecondary.setLanguage(current);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

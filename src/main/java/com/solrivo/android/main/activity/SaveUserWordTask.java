package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;

import java.io.File;

/**
 * Writes the edited words to the word file and copies it to user_word.usr in the app directory on
 * a background thread, then shares it from the UI thread.
 */
class SaveUserWordTask implements Runnable {
    final DictionaryActivity activity;
    final String subject;
    final String word;
    final String appName;
    final String detail;
    String destPath;

    SaveUserWordTask(DictionaryActivity dictionaryActivity, String subject, String word, String appName, String detail) {
        activity = dictionaryActivity;
        this.subject = subject;
        this.word = word;
        this.appName = appName;
        this.detail = detail;
    }

    public void run() {
        destPath = new StringBuilder().append(AppPaths.getAppDir(activity)).append(File.separator).append("user_word.usr").toString();
        try {
            // A failed write or copy is only logged; the share step still runs afterwards.
            Util.saveUserWords(activity, activity.database);
            Util.copyFile(new File(AppPaths.getWordFilePath(activity)), new File(destPath));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        activity.runOnUiThread(new ShareResultTask(this));
    }
}

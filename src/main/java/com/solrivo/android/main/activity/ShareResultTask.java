/*
 * Runs on the UI thread after SaveUserWordTask, whose run assigns destPath before posting this
 * task, and shares that file with AppPaths.SHARE_RECIPIENT.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;

class ShareResultTask implements Runnable {
    final SaveUserWordTask saveTask;

    ShareResultTask(SaveUserWordTask task) {
        this.saveTask = task;
    }

    public void run() {
        SaveUserWordTask task = this.saveTask;
        // The body names the word, then gives appName:detail on the next line, then the
        // edited-words heading and, after a blank line, the list of edited words.
        Util.shareFile(task.activity, AppPaths.SHARE_RECIPIENT, this.saveTask.subject, new StringBuilder("Following word ").append(task.word).append(" with the application\n")
                .append(task.appName).append(":").append(task.detail).append("\nList of all edited words\n\n")
                .append(Util.getEditedWordsList(task.activity.database)).toString(), new java.io.File(task.destPath));
    }
}

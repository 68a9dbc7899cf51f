/*
 * Builds the share text for the current word, then, through activity.handler, dismisses the
 * dialog. It then shares the text with Util.shareText or, when the text is null or empty, posts a
 * ShowMessageTask.
 */
package com.solrivo.android.main.activity;

import android.app.Dialog;

import com.solrivo.android.main.utility.Util;

class ShareWordTask implements Runnable {
    final DictionaryActivity activity;
    final Dialog dialog;
    ShareWordTask(DictionaryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public void run() {
        // If buildShareText throws, the exception is only printed and nothing is posted, so the
        // dialog is not dismissed.
        try {
            final String shareText = DictionaryActivity.buildShareText(activity);
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    try { dialog.dismiss(); } catch (Exception ignored) {}
                    if (shareText != null && !shareText.isEmpty()) {
                        Util.shareText(activity, shareText);
                    } else {
                        activity.handler.post(new ShowMessageTask(activity, "No word to share"));
                    }
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }
}

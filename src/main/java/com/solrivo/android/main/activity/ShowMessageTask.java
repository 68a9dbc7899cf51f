/*
 * A Runnable that shows its message as a long toast on the given activity, so a worker thread can
 * post it to the UI thread.
 */
package com.solrivo.android.main.activity;

import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

class ShowMessageTask implements Runnable {
    final DictionaryActivity activity;
    final String message;

    ShowMessageTask(DictionaryActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Util.showToast(activity, message, Toast.LENGTH_LONG);
    }
}

/*
 * Runs on the UI thread after the words table update returns a cursor. It shows a success toast,
 * clears focus from both dialog fields, hides the keyboard from the meaning field and then empties
 * the word field.
 */
package com.solrivo.android.main.activity;

import android.widget.EditText;
import android.widget.Toast;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

class WordUpdatedUiTask implements Runnable {
    final UpdateWordTask updateTask;

    WordUpdatedUiTask(UpdateWordTask task) {
        this.updateTask = task;
    }

    public void run() {
        Util.showToast(updateTask.activity, updateTask.word + " is updated successfully", Toast.LENGTH_LONG);
        updateTask.activity.dialogView.findViewById(R.id.et_word).clearFocus();
        updateTask.activity.dialogView.findViewById(R.id.et_meaning).clearFocus();
        updateTask.activity.hideKeyboard(updateTask.activity.dialogView.findViewById(R.id.et_meaning));
        ((EditText) updateTask.activity.dialogView.findViewById(R.id.et_word)).setText("");
    }
}

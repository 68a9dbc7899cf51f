/*
 * Runs on the UI thread to show the favorite state found by AddWordToSheetTask on the share
 * sheet's add and remove buttons.
 */
package com.solrivo.android.main.activity;

class AddWordToSheetDoneTask implements Runnable {
    final boolean isfav;
    final AddWordToSheetTask task;

    AddWordToSheetDoneTask(AddWordToSheetTask addWordToSheetTask, boolean isfav) {
        this.task = addWordToSheetTask;
        this.isfav = isfav;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.setFavoriteVisibility(this.task.view, this.isfav);
    }
}

package com.solrivo.android.main.activity;

import java.util.TimerTask;

/**
 * Timer callback that rebinds the list on the UI thread, since TimerTask runs on the timer's own
 * thread.
 */
class GreListRefreshTask extends TimerTask {
    final GREListActivity activity;

    GreListRefreshTask(GREListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The first run builds the adapter; later runs reattach it and refresh its
                        // data.
                        if(activity.adapter == null)
                            activity.setupAdapter();
                        else {
                            // Reattaches the adapter in case a tab switch detached it.
                            activity.recyclerView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        // Errors are printed and dropped so one failed refresh does not stop the
                        // timer.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

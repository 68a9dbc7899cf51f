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
                        // Runs once, shortly after onCreate: builds the adapter, or reattaches and
                        // refreshes it if one already exists.
                        if(activity.adapter == null)
                            activity.setupAdapter();
                        else {
                            // Reattaches the adapter to the list.
                            activity.recyclerView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        // Errors are printed and dropped.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.solrivo.android.main.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Only onDrawerOpened acts: it calls onSpeechReady. Slide, state-change and close callbacks are ignored.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final DBhandlerActivityActivity activity;

    DrawerStateListener(DBhandlerActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Runs on every opening, not only the first.
        activity.onSpeechReady();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}

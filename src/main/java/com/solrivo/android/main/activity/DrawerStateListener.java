package com.solrivo.android.main.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Only a() acts: it calls onSpeechReady. Slide, state-change and b() callbacks are ignored.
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
    public void a(View drawerView) {
        // Runs on every a() callback, not only the first.
        activity.onSpeechReady();
    }

    @Override
    public void b(View drawerView) {

    }
}

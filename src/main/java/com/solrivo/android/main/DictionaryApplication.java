package com.solrivo.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

import broadcast.LocalBroadcaster;

/** The application: keeps whether any screen of the app is visible, and whether the ads SDK is set up. */
public class DictionaryApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so it stays null until the application object exists.
     */
    public static DictionaryApplication instance;
    /**
     * Activities between onStart and onStop; above zero means a screen of the app is visible.
     */
    private int startedActivities;
    private boolean adsInitialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this);
        // canShowAds turns true as soon as initialize has been called.
        adsInitialized = true;
    }

    public static DictionaryApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /** Ads may be requested and shown once the ads SDK is initialised. */
    public boolean canShowAds() {
        return adsInitialized;
    }

    public boolean isAdReady() {
        return canShowAds();
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the step from 0 to 1 broadcasts. Moving between two screens starts the new one
        // before the old one stops, so it sends nothing.
        if (startedActivities == 1) sendForegroundChanged();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // Only the step back to 0 broadcasts, and the extra then carries false.
        if (startedActivities == 0) sendForegroundChanged();
    }

    // DictionaryService hides its floating icon while a screen of the app is visible
    private void sendForegroundChanged() {
        LocalBroadcaster.getInstance(this).sendBroadcast(
                new Intent("com.tarvin.servicecomponent.updated").putExtra("foreground", isInForeground()));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

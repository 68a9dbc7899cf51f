package com.solrivo.android.main.activity;

import callback.VoiceCallback;
import com.solrivo.android.main.ads.admob.InterstitialAdManager;

/**
 * Interstitial events of the main screens: a closed ad makes room for the next one.
 */
class InterstitialEventListener implements VoiceCallback {
    final DBhandlerActivityActivity activity;

    InterstitialEventListener(DBhandlerActivityActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures and loads need no action here.
     */
    @Override
    public void onAdFailed(int type, int code) {
    }

    @Override
    public void onAdLoaded(int type, Object data) {
    }

    @Override
    public void onAdClosed() {
        InterstitialAdManager manager = InterstitialAdManager.getCurrent();
        // A closed ad has the current manager load the next one; with no manager nothing loads.
        if (manager != null) manager.loadAd();
    }
}

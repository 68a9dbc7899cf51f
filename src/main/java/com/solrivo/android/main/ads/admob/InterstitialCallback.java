/*
 * Reacts to a shown interstitial's full-screen events for the manager reached through owner.owner.
 * Every event clears the manager's ad, so isAdLoaded turns false once an ad has been used.
 */
package com.solrivo.android.main.ads.admob;

import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.solrivo.android.main.utility.Util;

class InterstitialCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback owner;

    InterstitialCallback(InterstitialLoadCallback ownerCallback) {
        this.owner = ownerCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onAdClosed();
        }
        owner.owner.ad = null;

        // After a dismissal, a new ad is loaded one second later, but only when
        // Util.isLevelReached(activity, 5) is true; the Handler posts to the looper of the thread
        // running this callback.
        if(Util.isLevelReached(owner.owner.activity, 5)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    owner.owner.loadAd();
                }
            }, 1000);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.owner.ad = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        owner.owner.ad = null;
    }
}

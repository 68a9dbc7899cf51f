/*
 * Receives the result of an interstitial load for its InterstitialAdManager. A loaded ad is stored
 * with its load time and gets an InterstitialCallback for its full-screen events; a failure clears
 * the stored ad and reports the error code.
 */
package com.solrivo.android.main.ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager owner;

    InterstitialLoadCallback(InterstitialAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        owner.ad = null;
        if (owner.listener != null) {
            owner.listener.onAdFailed(1, loadAdError.getCode());
        }
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        owner.ad = interstitialAd;
        // This timestamp is what loadIfExpired measures the four-hour age from.
        owner.lastLoadTime = System.currentTimeMillis();

        if (owner.listener != null) {
            // The callback gets 1 and no view, unlike the banner, which passes its AdView.
            owner.listener.onAdLoaded(1, null);
        }
        owner.ad.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}

/*
 * Forwards a banner's load failure, successful load and close events to the owner's VoiceCallback,
 * passing 1 as the first argument along with the error code or the loaded AdView. Opened and
 * impression events are dropped, and each call is skipped when no callback was given.
 */
package com.solrivo.android.main.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class BannerAdListener extends AdListener {
    final BannerAd owner;

    BannerAdListener(BannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (owner.listener != null) {
            // Passes the error code as the second argument.
            owner.listener.onAdFailed(1, error.getCode());
        }
    }

    @Override
    public void onAdLoaded() {
        if (owner.listener != null) {
            owner.listener.onAdLoaded(1, owner.adView);
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        if (owner.listener != null) {
            owner.listener.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
    }
}

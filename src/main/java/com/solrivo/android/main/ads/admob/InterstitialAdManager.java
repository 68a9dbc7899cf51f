/*
 * Holds one shared interstitial ad. initialize creates the single instance, loadAd fetches an ad
 * into the ad field through InterstitialLoadCallback, and showAd displays it. The callbacks update
 * the ad and lastLoadTime fields kept here, and clear drops all state so that the next initialize
 * builds a fresh instance.
 */
package com.solrivo.android.main.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.utility.Util;

import callback.VoiceCallback;

public class InterstitialAdManager {
    Activity activity;
    private AdRequest adRequest;
    private InterstitialAdLoadCallback loadCallback;
    InterstitialAd ad;
    long lastLoadTime = 0;
    VoiceCallback listener;

    /**
     * When the app is ad-free at construction, adRequest and loadCallback stay null, and loadAd
     * returns without loading for the life of this instance.
     */
    private InterstitialAdManager(Activity activity, VoiceCallback listener) {
        this.activity = activity;
        if (listener != null) {
            this.listener = listener;
        }

        boolean hasNoAd = Util.isAdFree(activity);
        if (!hasNoAd) {
            if (adRequest == null)
                adRequest = Util.buildAdRequest(this.activity);
            if (ad == null)
                loadCallback = new InterstitialLoadCallback(this);
        }
    }

    /**
     * Also drops the static instance, so getCurrent returns null until initialize runs again.
     */
    public void clear() {
        this.activity = null;
        ad = null;
        listener = null;
        instance = null;
    }

    private static InterstitialAdManager instance;

    public static InterstitialAdManager getCurrent() {
        return instance;
    }

    public static InterstitialAdManager initialize(Activity activity) {
        return initializeWithListener(activity, null);
    }

    /**
     * Only the first call creates the instance; later calls return it unchanged and ignore their
     * activity and listener, so setListener is the way to change the callback.
     */
    public static InterstitialAdManager initializeWithListener(Activity activity, VoiceCallback listener) {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(activity, listener);
                }
            }
        }
        return instance;
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public void loadAd() {
        if (activity == null || adRequest == null || loadCallback == null)
            return;
        boolean hasNoAd = !DictionaryApplication.getInstance().canShowAds();
        if (hasNoAd)
            return;

        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, loadCallback);
    }

    /**
     * Example: for an ad loaded at time T, a call at T plus three hours returns, while one at T
     * plus five hours reloads, the limit being 14,400,000 ms; with no load yet, lastLoadTime is 0
     * and nothing happens.
     */
    public void loadIfExpired() {
        // reload once the loaded ad is older than four hours
        if (lastLoadTime == 0 || lastLoadTime + 4 * 3600000L >= System.currentTimeMillis())
            return;

        loadAd();
    }

    /**
     * Does nothing when the app is ad-free, when ads may not be shown or that check throws, or
     * when no ad is loaded; a failing show is printed and dropped.
     */
    public void showAd() {
        boolean hasNoAd = Util.isAdFree(activity);
        if (hasNoAd)
            return;
        boolean isAdBlocked;
        try {
            isAdBlocked = !DictionaryApplication.getInstance().canShowAds();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (isAdBlocked)
            return;

        try {
            if (ad != null) {
                ad.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(VoiceCallback listener) {
        this.listener = listener;
    }
}

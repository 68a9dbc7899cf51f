// Stands in for Google Mobile Ads (play-services-ads), which is not served here: an interstitial.
// Each load is served a blank ad without network; show() opens it and it closes at once (nothing to
// look at), so the showed and dismissed events follow on the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds here, so onAdFailedToLoad is never called.
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback shown = callback;
                if (shown != null) {
                    shown.onAdShowedFullScreenContent();
                    shown.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}

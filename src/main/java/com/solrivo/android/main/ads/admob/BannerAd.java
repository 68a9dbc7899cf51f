/*
 * Creates and loads an adaptive anchored banner sized to the screen width, and reports its outcome
 * to a VoiceCallback through a BannerAdListener. Loading starts in the constructor, so the
 * callback receives the AdView once it has loaded; destroy releases the view.
 */
package com.solrivo.android.main.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solrivo.android.main.utility.Util;

import callback.VoiceCallback;

public class BannerAd {
    Context context;
    VoiceCallback listener;
    String adUnitId;
    AdView adView;

    public BannerAd(Context context, String adUnitId, VoiceCallback listener) {
        this.context = context;
        this.listener = listener;
        this.adUnitId = adUnitId;

        AdRequest adRequest = Util.buildAdRequest(context);
        adView = new AdView(this.context);
        adView.setAdUnitId(this.adUnitId);
        adView.setAdListener(new BannerAdListener(this));

        // If sizing or loading throws, the listener gets onAdFailed with 1 and an error code of 0
        // rather than a load error code.
        try {
            AdSize adSize = createAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdFailed(1, 0);
            }
        }
    }

    private AdSize createAdSize() {
        try {
            Display display;

            // An Activity supplies its own window's display; any other context goes through the
            // window service.
            if (context instanceof Activity) {
                display = ((Activity) context).getWindowManager().getDefaultDisplay();
            } else {
                WindowManager windowManager  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                display = windowManager.getDefaultDisplay();
            }

            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            float adWidthPixels = (float) outMetrics.widthPixels;

            // ad width in dp
            int adWidth = (int) (adWidthPixels / density);
            // Example: 1080 pixels at density 2.625 gives 411 dp after truncation, and that width
            // picks the adaptive size.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback takes the resources' display metrics, which need no display lookup, and
            // applies the same pixels-to-dp conversion.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}

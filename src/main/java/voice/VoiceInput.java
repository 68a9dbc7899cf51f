package voice;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import callback.VoiceCallback;

/**
 * Loads one native ad for the word feed and tells the callback: onAdLoaded(1, ad) when it comes,
 * onAdFailed(1, code) when it does not, onAdClosed() when it is closed. The first load starts at once.
 */
public class VoiceInput {
    final VoiceCallback callback;
    final AdLoader loader;
    NativeAd result;

    public VoiceInput(Context context, String adUnitId, final VoiceCallback callback) {
        this.callback = callback;
        loader = new AdLoader.Builder(context, adUnitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // A new ad destroys the one held before it, so only one loaded ad is kept.
                release();
                result = ad;
                callback.onAdLoaded(1, ad);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onAdFailed(1, error.getCode());
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }
        }).build();
        // Loading starts here, before the constructor returns.
        reload();
    }

    public NativeAd getResult() {
        return result;
    }

    public void reload() {
        // A reload while a load is running is skipped, not queued.
        if (!loader.isLoading())
            loader.loadAd(new AdRequest.Builder().build());
    }

    public void release() {
        if (result != null)
            result.destroy();
        // After release, getResult returns null until the next ad loads.
        result = null;
    }
}

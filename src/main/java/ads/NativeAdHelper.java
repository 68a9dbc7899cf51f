/*
 * Builds a native-ad request as soon as the helper is constructed, unless the user is ad free, and
 * shows the loaded ad in a TemplateView inflated into the given container. The container is hidden
 * at construction and on a failed load, and only showAd makes it visible. The helper owns the
 * current NativeAd: showing a new one destroys the old one, and destroy releases it and empties
 * the container. resume retries only when nothing is shown and no load is in flight.
 */
package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bddroid.android.russian.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.solrivo.android.main.ads.admob.TemplateView;
import com.solrivo.android.main.utility.Util;

/**
 * Loads a native ad into a small TemplateView placed in the screen's ad container. Nothing loads
 * once the user has removed ads, and the container stays hidden until an ad arrives.
 */
public class NativeAdHelper {
    final Activity activity;
    final String adUnitId;
    final ViewGroup container;
    NativeAd nativeAd;
    AdLoader adLoader;

    public NativeAdHelper(Activity activity, String adUnitId, ViewGroup container) {
        this(activity, "", adUnitId, container);
    }

    public NativeAdHelper(Activity activity, String screen, String adUnitId, ViewGroup container) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
        // Hidden first so the ad slot takes no space while the request is pending or when no ad
        // arrives.
        container.setVisibility(View.GONE);
        loadAd();
    }

    void loadAd() {
        // Returns before adLoader is assigned, so for ad-free users adLoader stays null and each
        // resume calls loadAd again, which returns here again.
        if (Util.isAdFree(activity)) {
            return;
        }
        adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The load finishes asynchronously, so the activity may have closed in the
                        // meantime; the ad is destroyed rather than bound into a view tree that is
                        // going away.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            ad.destroy();
                            return;
                        }
                        showAd(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        container.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(Util.buildAdRequest(activity));
    }

    void showAd(NativeAd ad) {
        // The helper keeps a single ad reference, so the previous ad is released before it is
        // overwritten.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        TemplateView template = (TemplateView) LayoutInflater.from(activity)
                .inflate(R.layout.native_ad_template, container, false);
        template.bindNativeAd(ad);
        // Clearing first makes a later load replace the old template instead of stacking a second
        // one beside it.
        container.removeAllViews();
        container.addView(template);
        container.setVisibility(View.VISIBLE);
    }

    /** Loads again when no ad is shown yet (an earlier load failed). */
    public void resume() {
        // A load still running is left alone, so repeated resumes do not start parallel requests.
        if (nativeAd == null && (adLoader == null || !adLoader.isLoading())) {
            loadAd();
        }
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        container.removeAllViews();
    }
}

/*
 * Robolectric tests of InterstitialAdManager, BannerAd and TemplateView. EventLog writes each
 * VoiceCallback call as a word, so a whole event sequence can be compared as one list string, and
 * it keeps the view handed to onAdLoaded. Loads and closes finish on the main looper, so the tests
 * idle it before checking. With preference a40 true, the interstitial must neither load nor report
 * any event. After each test the current interstitial manager is cleared.
 */
package com.solrivo.android.main.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.bddroid.android.russian.R;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.solrivo.android.main.utility.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.VoiceCallback;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Writes down each ad event as text. */
    static class EventLog implements VoiceCallback {
        final List<String> events = new ArrayList<>();
        /**
         * The last view passed to onAdLoaded; null until an ad loads.
         */
        Object view;

        @Override
        public void onAdFailed(int source, int code) {
            events.add("failed");
        }

        @Override
        public void onAdLoaded(int source, Object view) {
            events.add("loaded");
            this.view = view;
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    @After
    public void clearManager() {
        if (InterstitialAdManager.getCurrent() != null) InterstitialAdManager.getCurrent().clear();
    }

    @Test
    public void interstitialLoadsShowsAndTellsOfItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventLog log = new EventLog();
        InterstitialAdManager manager = InterstitialAdManager.initializeWithListener(activity, log);
        // The load completes only after the main looper is idled; before that, isAdLoaded is not
        // checked.
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdLoaded());

        // Showing and idling must yield exactly "loaded" then "closed", after which the manager
        // holds no loaded ad.
        manager.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, closed]", log.events.toString());
        assertFalse(manager.isAdLoaded());
    }

    @Test
    public void noInterstitialOnceAdsAreRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a40 true, loadAd and showAd must leave no ad loaded and send no event at all, not
        // even "failed".
        PreferenceHelper.putBoolean(activity, "a40", true);
        EventLog log = new EventLog();
        InterstitialAdManager manager = InterstitialAdManager.initializeWithListener(activity, log);
        manager.loadAd();
        manager.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isAdLoaded());
        assertTrue(log.events.isEmpty());
    }

    @Test
    public void bannerHandsItsLoadedViewToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventLog log = new EventLog();
        // The banner starts loading when constructed; after idling, the listener gets one "loaded"
        // event whose view is an AdView.
        BannerAd banner = new BannerAd(activity, "banner", log);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded]", log.events.toString());
        assertTrue(log.view instanceof AdView);
        banner.destroy();
    }

    @Test
    public void nativeAdTemplateShowsTheAdsStarRating() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateView template = (TemplateView) LayoutInflater.from(activity)
                .inflate(R.layout.native_ad_template, null, false);
        // An anonymous NativeAd overrides only getStarRating; the template must show its rating
        // bar set to exactly 4.
        template.bindNativeAd(new NativeAd() {
            @Override
            public Double getStarRating() {
                return 4.0;
            }
        });
        RatingBar stars = template.findViewById(R.id.rating_bar);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4f, stars.getRating(), 0f);
    }
}

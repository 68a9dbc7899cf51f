package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.solrivo.android.main.ads.admob.InterstitialAdManager;
import com.solrivo.android.main.utility.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Robolectric tests of how DictionaryActivity handles the purchase that removes ads and the
 * interstitial shown on back. start seeds preferences, launches the activity through a launcher
 * intent and pumps the main looper until the drawer adapter exists. The tests then feed a store
 * result and a BillingClient test purchase, or press back, and check preference a40, the drawer
 * item count and InterstitialAdManager. clearManager clears the current manager after each test so
 * one test's loaded ad cannot carry into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /** The main screen as the launcher starts it, with its drawer and interstitial set up. */
    static DictionaryActivity start(int launches) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putBoolean(app, "k76", true);
        // The launch count goes into k106; the purchase test passes 1 and the back test passes 20,
        // which expects an interstitial already loaded once start returns.
        PreferenceHelper.putInt(app, "k106", launches);
        PreferenceHelper.putInt(app, "a43", 16);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class, launcher).setup();
        controller.windowFocusChanged(true);
        DictionaryActivity activity = controller.get();
        // Up to 400 rounds of 50 ms looper time plus a 10 ms real sleep (about 4 s of sleep) wait
        // for the drawer adapter, which setup() alone does not leave set; the final idle runs
        // whatever was posted last.
        for (int i = 0; i < 400 && activity.drawerAdapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void clearManager() {
        // getCurrent returns null when no manager was made, so it is checked before clearing.
        if (InterstitialAdManager.getCurrent() != null) InterstitialAdManager.getCurrent().clear();
    }

    @Test
    public void purchaseFromTheStoreRemovesAdsAndTheDrawerItem() throws Exception {
        DictionaryActivity activity = start(1);
        int drawerItems = activity.drawerAdapter.getItemCount();

        activity.onFullVersionClick(null);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        // The store screen must be started for result with request code 10001; answering
        // RESULT_CANCELED with no data must leave a40 false and the drawer unchanged.
        assertEquals(10001, store.requestCode);
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // unpaid: the purchase flow is open but nothing is bought
        assertFalse(PreferenceHelper.getBoolean(activity, "a40", false));
        assertEquals(drawerItems, activity.drawerAdapter.getItemCount());

        // The test hook must accept the purchase for product com.bddroid.android.russian.ra; after
        // the looper runs, a40 is true and the drawer has exactly one item fewer.
        assertTrue(BillingClient.completePendingPurchaseForTest(new Purchase(
                "{\"productId\":\"com.bddroid.android.russian.ra\",\"purchaseToken\":\"token\"}", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceHelper.getBoolean(activity, "a40", false));
        assertEquals(drawerItems - 1, activity.drawerAdapter.getItemCount());
    }

    @Test
    public void backShowsTheLoadedInterstitialAndFinishesWhenItCloses() throws Exception {
        DictionaryActivity activity = start(20);
        assertTrue(InterstitialAdManager.getCurrent().isAdLoaded());

        activity.onBackPressed();
        // Back first shows the loaded interstitial, so the activity is not yet finishing; idling
        // the looper lets the ad close, and only then does the activity finish with no ad left
        // loaded.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(InterstitialAdManager.getCurrent().isAdLoaded());
    }
}

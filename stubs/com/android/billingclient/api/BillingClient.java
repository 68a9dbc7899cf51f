// Stands in for the Play Billing Library 4 client (com.android.billingclient:billing), a store service
// these machines lack. It answers unpaid: the connection succeeds, no purchase is owned, and a launched
// purchase flow never completes. Only a test's own call (completePendingPurchaseForTest) gives it a
// purchase. Answers arrive on the main thread, as the library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static BillingClient pendingFlow;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;

    BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The setup always answers OK, and onBillingServiceDisconnected is never called, whereas the
     * library connects to the Play service and can fail or drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
                        new ArrayList<Purchase>());
            }
        });
    }

    /**
     * A detail is made for every requested sku, holding only productId and type, with no price,
     * whereas the library returns only skus the store knows.
     */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<>();
                try {
                    for (String sku : params.getSkusList()) {
                        details.add(new SkuDetails(new org.json.JSONObject().put("productId", sku)
                                .put("type", params.getSkuType()).toString()));
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Opens the purchase flow; here it stays open for good, so nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are ignored, and only the latest client is kept, so a later
        // launch replaces a pending one.
        pendingFlow = this;
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""),
                        params.getPurchaseToken());
            }
        });
    }

    /** Test hook only: completes the launched purchase flow with the test's purchase. */
    public static boolean completePendingPurchaseForTest(final Purchase purchase) {
        final BillingClient client = pendingFlow;
        if (client == null) {
            return false;
        }
        pendingFlow = null;
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                client.purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            }
        });
        return true;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No check is made here, whereas the library's build throws IllegalArgumentException when
         * no listener is set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

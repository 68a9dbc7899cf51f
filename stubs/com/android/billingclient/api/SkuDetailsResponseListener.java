// Stands in for the Play Billing Library 4 client (com.android.billingclient:billing), a store service
// these machines lack: product details query result.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

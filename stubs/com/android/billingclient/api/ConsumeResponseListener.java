// Stands in for the Play Billing Library 4 client (com.android.billingclient:billing), a store service
// these machines lack: consume result.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

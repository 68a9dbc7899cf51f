// Stands in for the Play Billing Library 4 client (com.android.billingclient:billing), a store service
// these machines lack: connection events.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

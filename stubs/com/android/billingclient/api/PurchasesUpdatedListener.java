// Stands in for the Play Billing Library 4 client (com.android.billingclient:billing), a store service
// these machines lack: purchase flow result.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

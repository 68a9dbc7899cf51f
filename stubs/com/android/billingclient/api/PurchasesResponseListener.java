// Stands in for the Play Billing Library 4 client (com.android.billingclient:billing), a store service
// these machines lack: owned-purchases query result.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

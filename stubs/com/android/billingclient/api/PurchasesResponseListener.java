/*
 * Stand-in for the Play Billing library's PurchasesResponseListener (billing services are not rebuilt):
 * the answer to a purchases query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

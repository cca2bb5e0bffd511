/*
 * Stand-in for the Play Billing library's ConsumeResponseListener (billing services are not rebuilt):
 * the answer to a consume.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

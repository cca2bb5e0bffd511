/*
 * Stand-in for the Play Billing library's BillingResult (billing services are not rebuilt): the
 * response code of one answer of the in-memory store.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

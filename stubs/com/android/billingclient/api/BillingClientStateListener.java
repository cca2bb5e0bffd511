/*
 * Stand-in for the Play Billing library's BillingClientStateListener (billing services are not rebuilt):
 * the connection's outcome.
 */
package com.android.billingclient.api;

/**
 * Connection callbacks; the stub BillingClient never calls the disconnect one.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}

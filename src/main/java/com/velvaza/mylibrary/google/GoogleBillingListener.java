/*
 * Callback contract for billing results, each carrying the library's BillingResult alongside
 * product details, a consumed token or updated purchases.
 */
package com.velvaza.mylibrary.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleBillingListener {
    void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList);
    void onConsumeResult(BillingResult billingResult, String purchaseToken);
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

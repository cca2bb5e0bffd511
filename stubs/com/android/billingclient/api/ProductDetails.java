/*
 * Stand-in for the Play Billing library's ProductDetails (billing services are not rebuilt): one
 * product that the in-memory store sells.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}

/*
 * Stand-in for the Play Billing library's Purchase (billing services are not rebuilt): a
 * purchase that the in-memory store owns, always in the PURCHASED state.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String purchaseToken;
    private final List<String> products;
    final String productType;

    Purchase(String purchaseToken, List<String> products, String productType) {
        this.purchaseToken = purchaseToken;
        this.products = products;
        this.productType = productType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    /**
     * Always PURCHASED in this stub, unlike Play Billing, where a purchase can also be pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}

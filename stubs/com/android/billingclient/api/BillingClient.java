/*
 * Stand-in for the Play Billing library's BillingClient (billing services are not rebuilt): an
 * in-memory store shared by every client, as the device's store is. A connection answers OK and
 * the client stays ready until endConnection. A billing flow is answered later on the main
 * looper: unpaid (USER_CANCELED, no purchases) unless a test has called payNextFlowForTest, in
 * which case the store owns a new purchase of the product and answers OK with it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * ownedPurchases and nextFlowPaid are static and shared by every client, while ready and the
 * listener belong to one client. launchBillingFlow reads and clears the paid flag in one step, so
 * one test call pays exactly one flow. Queries filter the store by product type.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static boolean nextFlowPaid;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the next billing flow is paid. Nothing in the library calls it.
     */
    public static void payNextFlowForTest() {
        nextFlowPaid = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Answers synchronously on the caller's thread, unlike the real client, which reports
        // setup asynchronously.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (!TextUtils.isEmpty(product.productId)) {
                // Every non-empty id gets details, unlike the real library, which returns only
                // products that are configured in Play.
                productDetailsList.add(new ProductDetails(product.productId, product.productType));
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), productDetailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        final List<String> products = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams one : params.productDetailsParamsList) {
            products.add(one.productDetails.productId);
        }
        final String productType = params.productDetailsParamsList.get(0).productDetails.productType;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                Purchase purchase = new Purchase(UUID.randomUUID().toString(), products, productType);
                ownedPurchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                ownedPurchases.remove(purchase);
                responseCode = BillingResponseCode.OK;
                break;
            }
        }
        listener.onConsumeResponse(new BillingResult(responseCode), params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.productType.equals(params.productType)) {
                purchases.add(purchase);
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

/*
 * Drives the Play Billing client held by the GoogleBillingManager singleton through three steps:
 * querying product details for ids, launching the purchase flow for one product, and consuming a
 * purchase by its token. Product details go straight back to the caller's GoogleBillingListener.
 * Purchase results arrive later through the manager's PurchasesUpdatedListener, which forwards
 * them to the listener registered here after a successful launch. A successful consume removes the
 * token from MainActivity.purchaseMap, which the manager's query fills.
 */
package com.velvaza.mylibrary.google;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velvaza.mylibrary.Constant;
import com.velvaza.mylibrary.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingHelper {

    public void onQuerySkuDetailsAsync(GoogleBillingListener billingListener, String productType, String... productIds) {
        Log.d(Constant.DUMMY_GO_TAG, "Invoke method onQuerySkuDetailsAsync");
        // Returns without any callback when no ids are given or the client is not connected, so
        // the listener hears nothing in those cases.
        if (productIds == null || productIds.length == 0) return;
        if (!GoogleBillingManager.getInstance().isReady()) return;
        Log.d(Constant.DUMMY_GO_TAG, "Invoke method onQuerySkuDetailsAsync 2");
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String id : productIds) {
            // Every id in one call is queried with the same productType.
            QueryProductDetailsParams.Product item = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build();
            productList.add(item);
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        GoogleBillingManager.getInstance().getBillingClient().queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                Log.d(Constant.DUMMY_GO_TAG, "Invoke method onQuerySkuDetailsAsync onProductDetailsResponse");
                if (billingListener != null) {
                    // The result and list are passed on unchanged, and a null listener silently
                    // drops the response.
                    billingListener.onProductDetailsResult(billingResult, productDetailsList);
                }
            }
        });
    }

    public void onOpenGooglePlay(GoogleBillingListener billingListener, Activity curActivity, ProductDetails productDetails) {
        Log.d(Constant.DUMMY_GO_TAG, "Invoke method onOpenGooglePlay");
        if (productDetails == null) return;
        Log.d(Constant.DUMMY_GO_TAG, "Invoke method onOpenGooglePlay2");
        List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
        // The flow is built for exactly one product, with no offer token or other options set.
        BillingFlowParams.ProductDetailsParams one = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();
        productList.add(one);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();
        BillingResult result = GoogleBillingManager.getInstance().getBillingClient().launchBillingFlow(curActivity, billingFlowParams);
        // The listener is registered only when the launch reports OK, so a failed launch leaves
        // any earlier listener in place to receive purchase updates.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            GoogleBillingManager.getInstance().setBillingListener(billingListener);
        }
    }

    /**
     * No GoogleBillingListener is told of the result. Success shows only as the token's removal
     * from purchaseMap, and a failure just leaves the entry there.
     */
    public void onConsumeAsync(Purchase purchase) {
        if (!GoogleBillingManager.getInstance().isReady()) return;
        Log.e(Constant.DUMMY_GO_TAG, "消耗");
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams consumeParams = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The token passed to this callback is the same purchase token that
                    // GoogleBillingManager.query uses as the map key.
                    MainActivity.purchaseMap.remove(token);
                    Log.e(Constant.DUMMY_GO_TAG, "消耗成功");
                }
            }
        };
        GoogleBillingManager.getInstance().getBillingClient().consumeAsync(consumeParams, listener);
    }

}

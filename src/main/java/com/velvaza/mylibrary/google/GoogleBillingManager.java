/*
 * Lazily creates one shared manager that owns the BillingClient, its connection and the
 * GoogleBillingListener currently receiving purchase updates. createBillingClient must run before
 * the other methods, since until then the client is null and every guarded call returns early. A
 * dropped connection is retried up to three times, and the counter is reset after each successful
 * setup. query fetches owned in-app purchases, records those in the purchased state in
 * MainActivity.purchaseMap keyed by token, and reports each one to Unity's
 * GameManager.NotifyServer as a JSON string.
 */
package com.velvaza.mylibrary.google;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.velvaza.mylibrary.Constant;
import com.velvaza.mylibrary.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class GoogleBillingManager {

    private static GoogleBillingManager instance = null;
    private BillingClient billingClient;
    private GoogleBillingListener billingListener;
    /**
     * Connection attempts left; reConn spends one per startConnection call.
     */
    private int reConnCount = 3;

    private GoogleBillingManager() {}

    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }

    public void createBillingClient(Context context) {
        if (context == null) return;
        // The application context is used so the client does not hold on to the passed Activity or
        // other short-lived context.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                        // The listener field is read when the update arrives, so updates go to
                        // whichever listener was set last, and are dropped if none is set.
                        if (billingListener != null) {
                            billingListener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                }).enablePendingPurchases()
                .build();
        startConn();
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingListener(GoogleBillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    private void startConn() {
        // An already connected client keeps its connection, and the retry budget is left
        // untouched.
        if (isReady()) return;
        reConnCount = 3;
        reConn();
    }

    private void reConn() {
        // With the budget at 3, three startConnection calls are made; after that, further
        // disconnects are only logged.
        if (reConnCount <= 0) return;
        reConnCount--;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(Constant.DUMMY_GO_TAG, "连接断开");
                reConn();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.e(Constant.DUMMY_GO_TAG, "connection result:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Restores the full budget so that a later disconnect gets three fresh
                    // attempts.
                    reConnCount = 3;
                }
            }
        });
    }

    public void query() {
        if (billingClient == null) return;
        if (!billingClient.isReady()) return;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                // An OK response with no owned purchases does nothing.
                if (list == null || list.size() <= 0) return;
                for (Purchase pur : list) {
                    if (Purchase.PurchaseState.PURCHASED == pur.getPurchaseState()) {
                        MainActivity.purchaseMap.put(pur.getPurchaseToken(), pur);
                        // Only the first product id of each purchase is sent, and the values are
                        // concatenated into the JSON text without escaping.
                        UnityPlayer.UnitySendMessage("GameManager", "NotifyServer", "{\"token\":\"" + pur.getPurchaseToken() + "\", \"productId\":\""+pur.getProducts().get(0)+"\"}");
                    }
                }
            }
        });
    }

    public void endConn() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

}

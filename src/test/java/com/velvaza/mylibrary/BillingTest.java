/*
 * Tests MainActivity's charge, consume and query against the in-memory BillingClient stub. Results
 * are read from GameManager messages and from the static purchaseMap. A flow is unpaid unless
 * payNextFlowForTest was called just before it, and the stub answers flows later on the main
 * looper, so charge must idle that looper before anything is checked.
 */
package com.velvaza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void charge(String data) {
        activity.charge(data);
        // Runs the stub's posted flow answer so that onPurchasesUpdated has fired before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Buys the product with a paid flow and gives the purchase's token. */
    private String buyPaid(String productId) throws Exception {
        // Makes only the next flow paid, because the stub clears the flag as soon as a flow
        // starts.
        BillingClient.payNextFlowForTest();
        charge("{\"productId\":\"" + productId + "\",\"userId\":\"u1\"}");
        // A paid purchase is reported to the server as NotifyServer JSON that carries the token
        // and productId.
        JSONObject notify = GameManagerLog.lastJson("NotifyServer");
        assertEquals(productId, notify.getString("productId"));
        return notify.getString("token");
    }

    @Test
    public void buyReportsUnpaidFlowThenNotifiesServerOfPaidPurchase() throws Exception {
        charge("{\"productId\":\"gem_100\",\"userId\":\"u1\"}");
        // The unpaid flow ends as USER_CANCELED, whose value 1 is what PayResult reports.
        assertEquals("GameManager.PayResult 1", GameManagerLog.last());

        String token = buyPaid("gem_100");
        assertTrue(MainActivity.purchaseMap.containsKey(token));
    }

    @Test
    public void chargeWithoutProductGivesMinus999AndTextThatIsNotJsonNothing() {
        charge("{\"userId\":\"u1\"}");
        // JSON without a productId is answered with -999 before any flow starts.
        assertEquals("GameManager.PayResult -999", GameManagerLog.last());

        // Clearing the log makes sure any message that follows comes from this call alone.
        ShadowLog.clear();
        charge("not json");
        // Text that is not JSON sends GameManager nothing at all.
        assertTrue(GameManagerLog.messages().isEmpty());
    }

    @Test
    public void consumeRemovesPurchaseSoQueryNoLongerReportsIt() throws Exception {
        String token = buyPaid("gem_200");
        // Compares against the size before the call instead of an exact count, so the result does
        // not depend on earlier entries.
        int kept = MainActivity.purchaseMap.size();
        activity.consume("unknown-token");
        assertEquals(kept, MainActivity.purchaseMap.size());

        activity.consume(token);
        // A known token is consumed and leaves purchaseMap.
        assertFalse(MainActivity.purchaseMap.containsKey(token));
        ShadowLog.clear();
        activity.query();
        // After consumption the stub no longer owns the purchase, so query does not send its
        // token.
        assertFalse(GameManagerLog.messages().toString().contains(token));
    }

    @Test
    public void queryNotifiesServerOfEachOwnedPurchase() throws Exception {
        String first = buyPaid("gem_100");
        String second = buyPaid("gem_300");
        // Emptying the map shows that query refills it from the store's owned purchases.
        MainActivity.purchaseMap.clear();
        ShadowLog.clear();

        activity.query();
        // Note the space after the comma in the expected NotifyServer text; the assertion compares
        // the whole string.
        assertTrue(GameManagerLog.messages().contains(
                "GameManager.NotifyServer {\"token\":\"" + first + "\", \"productId\":\"gem_100\"}"));
        assertTrue(GameManagerLog.messages().contains(
                "GameManager.NotifyServer {\"token\":\"" + second + "\", \"productId\":\"gem_300\"}"));
        assertTrue(MainActivity.purchaseMap.containsKey(first) && MainActivity.purchaseMap.containsKey(second));
    }
}

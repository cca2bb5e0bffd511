/*
 * Tests MainActivity.login and logout for types 7 and 6 by faking the answer of the login screen
 * that login starts. Each login ends in a LoginResult JSON whose code is 0 on success, -1 on
 * cancel and 1 on failure with a msg. logout writes "logout:N" to the library's log tag only after
 * a login of that type.
 */
package com.velvaza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in with that type and hands the login screen's answer back; gives LoginResult. */
    private JSONObject login(int type, Intent answer) throws Exception {
        activity.login(type);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK is sent even for the cancel and error cases, so the outcome depends on the
        // extras alone.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        return GameManagerLog.lastJson("LoginResult");
    }

    private List<String> libraryLog() {
        return GameManagerLog.lines(Constant.DUMMY_GO_TAG);
    }

    @Test
    public void googleLoginReportsAccount() throws Exception {
        JSONObject result = login(7, new Intent().putExtra("id", "g-1").putExtra("displayName", "Ann")
                .putExtra("photoUrl", "https://example.com/a.png"));
        // The replace undoes the escaped slashes in toString, and the whole text is compared,
        // including key order.
        assertEquals("{\"loginType\":7,\"code\":0,\"id\":\"g-1\",\"nickname\":\"Ann\",\"avatar\":\"https://example.com/a.png\"}",
                result.toString().replace("\\/", "/"));
    }

    @Test
    public void googleLoginCancelledGivesMinusOneAndFailureGivesOneWithMessage() throws Exception {
        // Status code 16 counts as a cancel: code -1 with no msg.
        JSONObject cancelled = login(7, new Intent().putExtra("statusCode", 16));
        assertEquals(-1, cancelled.getInt("code"));
        assertFalse(cancelled.has("msg"));

        JSONObject failed = login(7, new Intent().putExtra("statusCode", 7).putExtra("statusMessage", "NETWORK_ERROR"));
        assertEquals(7, failed.getInt("loginType"));
        assertEquals(1, failed.getInt("code"));
        // Another status code is a failure whose msg is "code: message", as in "7: NETWORK_ERROR".
        assertEquals("7: NETWORK_ERROR", failed.getString("msg"));
    }

    @Test
    public void lineLoginReportsProfile() throws Exception {
        JSONObject result = login(6, new Intent().putExtra("responseCode", "SUCCESS").putExtra("userId", "U42")
                .putExtra("displayName", "Bo").putExtra("pictureUrl", "https://example.com/b.png"));
        assertEquals(6, result.getInt("loginType"));
        assertEquals(0, result.getInt("code"));
        assertEquals("U42", result.getString("id"));
        assertEquals("Bo", result.getString("nickname"));
        assertEquals("https://example.com/b.png", result.getString("avatar"));
    }

    @Test
    public void lineLoginCancelGivesMinusOneAndErrorGivesOneWithMessage() throws Exception {
        // The response code CANCEL gives -1.
        assertEquals(-1, login(6, new Intent().putExtra("responseCode", "CANCEL")).getInt("code"));

        JSONObject failed = login(6, new Intent().putExtra("responseCode", "SERVER_ERROR")
                .putExtra("errorCode", 500).putExtra("errorMessage", "down"));
        assertEquals(1, failed.getInt("code"));
        // Other responses give msg as "errorMessage(responseCode)"; errorCode 500 does not appear
        // in it.
        assertEquals("down(SERVER_ERROR)", failed.getString("msg"));
    }

    @Test
    public void logoutSignsOutOfGoogleAndLine() throws Exception {
        activity.logout(7);
        activity.logout(6);
        // Logging out before any login writes nothing for either type.
        assertFalse(libraryLog().contains("logout:7") || libraryLog().contains("logout:6"));

        // A result carrying only an id is enough for the later logout to log.
        login(7, new Intent().putExtra("id", "g-1"));
        activity.logout(7);
        assertTrue(libraryLog().contains("logout:7"));

        login(6, new Intent().putExtra("responseCode", "SUCCESS").putExtra("userId", "U42"));
        activity.logout(6);
        assertTrue(libraryLog().contains("logout:6"));
    }
}

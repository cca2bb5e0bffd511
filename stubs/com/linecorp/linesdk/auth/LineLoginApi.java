/*
 * Stand-in for the LINE SDK's LineLoginApi (login services are not rebuilt). The login screen's
 * answer is read from the result Intent: "responseCode" (a LineApiResponseCode name), on SUCCESS
 * the profile in "userId", "displayName" and "pictureUrl", on an error "errorCode" and
 * "errorMessage". A successful login is kept until a LineApiClient logs out.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    private static LineProfile loggedInProfile;

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        // An implicit intent in this stub, whereas the LINE SDK's login intent opens its own login
        // activity.
        return new Intent("com.linecorp.linesdk.LOGIN")
                .putExtra("channelId", channelId)
                .putStringArrayListExtra("scopes", scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String responseCode = data == null ? null : data.getStringExtra("responseCode");
        if (responseCode == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null,
                    new LineApiError(-1, "no answer"));
        }
        LineApiResponseCode code = LineApiResponseCode.valueOf(responseCode);
        switch (code) {
            case SUCCESS:
                String pictureUrl = data.getStringExtra("pictureUrl");
                loggedInProfile = new LineProfile(data.getStringExtra("userId"), data.getStringExtra("displayName"),
                        pictureUrl == null ? null : Uri.parse(pictureUrl));
                return new LineLoginResult(code, loggedInProfile, null);
            case CANCEL:
                return new LineLoginResult(code, null, null);
            default:
                return new LineLoginResult(code, null,
                        new LineApiError(data.getIntExtra("errorCode", -1), data.getStringExtra("errorMessage")));
        }
    }

    /**
     * Ends the kept login; false when there was none. Called by LineApiClient.logout.
     */
    public static boolean endLogin() {
        boolean wasLoggedIn = loggedInProfile != null;
        loggedInProfile = null;
        return wasLoggedIn;
    }
}

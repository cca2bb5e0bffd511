/*
 * Stand-in for Google sign-in's GoogleSignIn (sign-in services are not rebuilt). The sign-in
 * screen's answer is read from the result Intent: an account in the extras "id",
 * "displayName" and "photoUrl", or a failure as "statusCode" (16, CANCELED, is
 * Status.RESULT_CANCELED) with "statusMessage".
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int INTERNAL_ERROR = 8;

    private GoogleSignIn() {
    }

    /**
     * Both arguments are ignored in this stub, while the real client is bound to the given
     * activity and options.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(new Status(INTERNAL_ERROR, "no answer")));
        }
        if (data.hasExtra("statusCode")) {
            int statusCode = data.getIntExtra("statusCode", INTERNAL_ERROR);
            Status status = statusCode == Status.RESULT_CANCELED.getStatusCode()
                    ? Status.RESULT_CANCELED : new Status(statusCode, data.getStringExtra("statusMessage"));
            return new Task<>(null, new ApiException(status));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"),
                photoUrl == null ? null : Uri.parse(photoUrl)), null);
    }
}

/*
 * Stand-in for Google sign-in's GoogleSignInClient (sign-in services are not rebuilt): gives the
 * sign-in screen's Intent and signs out with a finished Task.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Finished at once in this stub, while Google sign-in signs out asynchronously.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}

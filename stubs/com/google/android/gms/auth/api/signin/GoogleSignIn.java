/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here). The sign-in result carries
 * the account as extras: id, email, givenName, familyName, photoUrl; a result without an id
 * fails as cancelled (status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("familyName"), data.getStringExtra("givenName"),
                data.getStringExtra("photoUrl")), null);
    }
}

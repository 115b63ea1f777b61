/*
 * Stand-in for Google Sign-In's client (a sign-in service, not rebuilt here). The sign-in
 * screen is not rebuilt: whoever answers its result plays it (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("clientId", options.clientId)
                .putExtra("requestId", options.requestId)
                .putExtra("requestEmail", options.requestEmail)
                .putExtra("requestProfile", options.requestProfile);
    }

    public void signOut() {
        Log.d("GoogleSignInClient", "signed out");
    }
}

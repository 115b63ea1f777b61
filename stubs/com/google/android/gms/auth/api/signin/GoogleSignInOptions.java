/*
 * Stand-in for Google Sign-In's options (a sign-in service, not rebuilt here), with the shrunk
 * names the game calls: f is the default, the Builder's a(String) keeps the client id, a(), b()
 * and c() ask for the id, the email and the profile, d() builds.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions(null, false, false, false);

    final String clientId;
    final boolean requestId;
    final boolean requestEmail;
    final boolean requestProfile;

    private GoogleSignInOptions(String clientId, boolean requestId, boolean requestEmail, boolean requestProfile) {
        this.clientId = clientId;
        this.requestId = requestId;
        this.requestEmail = requestEmail;
        this.requestProfile = requestProfile;
    }

    public static final class Builder {
        private String clientId;
        private boolean requestId;
        private boolean requestEmail;
        private boolean requestProfile;

        public Builder(GoogleSignInOptions options) {
            clientId = options.clientId;
            requestId = options.requestId;
            requestEmail = options.requestEmail;
            requestProfile = options.requestProfile;
        }

        public Builder a(String serverClientId) {
            clientId = serverClientId;
            return this;
        }

        public Builder a() {
            requestId = true;
            return this;
        }

        public Builder b() {
            requestEmail = true;
            return this;
        }

        public Builder c() {
            requestProfile = true;
            return this;
        }

        public GoogleSignInOptions d() {
            return new GoogleSignInOptions(clientId, requestId, requestEmail, requestProfile);
        }
    }
}

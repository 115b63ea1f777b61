/* Stand-in for Google Sign-In's options (a sign-in service, not rebuilt here). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * It requests nothing here, while Google Sign-In's DEFAULT_SIGN_IN already requests the user's
     * id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false, false);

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

        public Builder requestIdToken(String serverClientId) {
            clientId = serverClientId;
            return this;
        }

        public Builder requestId() {
            requestId = true;
            return this;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public Builder requestProfile() {
            requestProfile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(clientId, requestId, requestEmail, requestProfile);
        }
    }
}

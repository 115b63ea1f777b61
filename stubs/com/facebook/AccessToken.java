/* Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here). */
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}

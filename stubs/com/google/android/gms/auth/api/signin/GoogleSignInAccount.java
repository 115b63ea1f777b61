/* Stand-in for Google Sign-In's account (a sign-in service, not rebuilt here). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String familyName;
    private final String givenName;
    private final String photoUrl;

    GoogleSignInAccount(String id, String email, String familyName, String givenName, String photoUrl) {
        this.id = id;
        this.email = email;
        this.familyName = familyName;
        this.givenName = givenName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * This gives a String, where Google Sign-In's account gives a Uri.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }
}

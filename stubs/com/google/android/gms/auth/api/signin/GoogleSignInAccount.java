/*
 * Stand-in for Google Sign-In's account (a sign-in service, not rebuilt here), with the shrunk
 * names the game calls: a() id, c() email, f() family name, g() given name, h() photo URL.
 */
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

    public String a() {
        return id;
    }

    public String c() {
        return email;
    }

    public String f() {
        return familyName;
    }

    public String g() {
        return givenName;
    }

    public String h() {
        return photoUrl;
    }
}

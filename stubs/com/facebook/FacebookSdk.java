/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here), with the shrunk names
 * the game calls: it keeps the app id and the application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;

    public static void a(String appId) {
        applicationId = appId;
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}

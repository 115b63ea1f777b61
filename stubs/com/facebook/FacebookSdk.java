/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): it keeps the app id and the application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}

/* Stand-in for the Facebook SDK's access token tracker (a sign-in service, not rebuilt here). */
package com.facebook;

public abstract class AccessTokenTracker {
}

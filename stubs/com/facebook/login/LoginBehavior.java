/* Stand-in for the Facebook SDK's login behaviour (a sign-in service, not rebuilt here). */
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}

/*
 * Stand-in for the Facebook SDK's login manager (a sign-in service, not rebuilt here). The login
 * screen itself is not rebuilt: whoever answers its result plays it, with the profile's
 * id, firstName and lastName as extras.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();
    private LoginBehavior loginBehavior = LoginBehavior.WEB_ONLY;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra("id") == null) {
                    callback.onError(new FacebookException("login result holds no profile"));
                } else {
                    String id = data.getStringExtra("id");
                    Profile.setCurrentProfile(new Profile(id, data.getStringExtra("firstName"), data.getStringExtra("lastName")));
                    // The token goes only to the callback; the Facebook SDK also makes it the
                    // current access token.
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"), id)));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("loginBehavior", loginBehavior.name());
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * This clears only the current profile; the Facebook SDK's logOut also clears the current
     * access token.
     */
    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}

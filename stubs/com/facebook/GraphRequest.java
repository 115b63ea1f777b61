/*
 * Stand-in for the Facebook SDK's Graph request (a sign-in service, not rebuilt here). There is no
 * Graph server: executeAsync() answers a "me" request with the current profile's id, first_name and last_name.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = new JSONObject();
        Profile profile = Profile.getCurrentProfile();
        try {
            if (profile != null) {
                me.put("id", profile.getId()).put("first_name", profile.getFirstName()).put("last_name", profile.getLastName());
            }
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        callback.onCompleted(me, new GraphResponse(me));
        Log.d("GraphRequest", "me?fields=" + parameters.getString("fields") + " answered " + me);
    }
}

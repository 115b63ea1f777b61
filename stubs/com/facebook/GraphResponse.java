/* Stand-in for the Facebook SDK's Graph response (a sign-in service, not rebuilt here). */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}

/*
 * Carries only the JSON object, with no error or raw response as the SDK's has.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}

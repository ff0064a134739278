package com.facebook.login;

import com.facebook.AccessToken;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public class LoginResult {
    private final AccessToken accessToken;

    /**
     * Holds only the token, without the recently granted and denied permission sets of the SDK's
     * result.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

/*
 * Keeps one current token in a static field and in shared preferences; unlike the SDK's token, it
 * has no application id or expiry, so it never runs out.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public final class AccessToken {
    private static final String STORE = "com.facebook.AccessTokenManager.SharedPreferences";
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    // kept on the device like the real token, so that a new start finds it
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        SharedPreferences.Editor store = FacebookSdk.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE).edit();
        if (token == null) {
            store.clear();
        } else {
            store.putString("token", token.token).putString("userId", token.userId)
                    .putString("permissions", String.join(",", token.permissions));
        }
        store.commit();
    }

    static void load(Context context) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        current = token == null ? null : new AccessToken(token, store.getString("userId", null),
                new HashSet<String>(Arrays.asList(store.getString("permissions", "").split(","))));
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}

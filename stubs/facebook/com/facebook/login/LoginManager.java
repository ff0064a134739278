package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * callbackManager is ignored and only one callback is kept; a later registration replaces the
     * earlier one.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Signs the configured user in with the asked permissions (added to those already granted) and
     * answers the registered callback on the main thread.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Ignores the activity and shows no sign-in screen, unlike the SDK, which opens Facebook's
        // dialog and answers through the CallbackManager.
        final String result = FacebookSdk.user("result");
        Set<String> granted = new HashSet<String>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            granted.addAll(current.getPermissions());
        }
        final AccessToken token = new AccessToken("fb-token-" + FacebookSdk.user("id"), FacebookSdk.user("id"), granted);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    callback.onCancel();
                } else if ("error".equals(result)) {
                    callback.onError(new FacebookException("sign-in failed"));
                } else {
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

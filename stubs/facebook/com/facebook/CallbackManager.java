/*
 * Ignores every activity result and returns false, unlike the SDK's manager, which routes sign-in
 * results to callbacks.
 */
package com.facebook;

import android.content.Intent;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // the stand-in's sign-in answers the callback directly
                    return false;
                }
            };
        }
    }
}

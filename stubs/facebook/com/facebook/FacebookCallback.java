package com.facebook;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

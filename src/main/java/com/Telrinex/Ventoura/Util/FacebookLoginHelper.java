/*
 * Logs the current user out through the Facebook SDK's shared LoginManager instance.
 */
package com.Telrinex.Ventoura.Util;

import android.content.Context;

import com.facebook.login.LoginManager;

public class FacebookLoginHelper {


    public static void logoutFacebook(Context c) {
        LoginManager.getInstance().logOut();
    }

}

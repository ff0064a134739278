package com.facebook;

import android.content.Context;

/**
 * STAND-IN for the Facebook SDK (a sign-in service), written for running the app here: only the
 * members the app calls. Signing in gives the user that FacebookSdk is set up with.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    private static final String[][] DEFAULT_USER = {{"id", "100001"}, {"first_name", "Alex"}, {"last_name", "Walker"},
            {"birthday", "04/12/1990"}, {"gender", "male"}, {"email", "alex@mail.example"}};

    /**
     * A field of the user who signs in: the system property standin.facebook.<field>, else the
     * default user's; "standin.facebook.result" = cancel or error makes the sign-in fail.
     */
    public static String user(String field) {
        for (String[] pair : DEFAULT_USER) {
            if (pair[0].equals(field)) {
                return System.getProperty("standin.facebook." + field, pair[1]);
            }
        }
        return System.getProperty("standin.facebook." + field);
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        AccessToken.load(applicationContext);
    }

    /**
     * Returns null before sdkInitialize, unlike the SDK, which throws when not initialized.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}

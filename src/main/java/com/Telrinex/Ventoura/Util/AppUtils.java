/*
 * Supplies one shared Cognito credentials provider, created on first request, and helpers that
 * take the last segment of a slash-separated path.
 */
package com.Telrinex.Ventoura.Util;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class AppUtils {

    private static CognitoCachingCredentialsProvider credProvider;

    /**
     * The provider is built with the context from the first call only; later calls return the same
     * instance and ignore their context.
     */
    public static CognitoCachingCredentialsProvider getCredProvider(Context c) {
        if (credProvider == null) {
            credProvider = new CognitoCachingCredentialsProvider(c,
                    "YOUR_AWS_ACCOUNT_ID",
                    "YOUR_COGNITO_IDENTITY_POOL_ID", "YOUR_UNAUTH_ROLE_ARN",
                    "YOUR_AUTH_ROLE_ARN", Regions.EU_WEST_1);

        }

        return credProvider;
    }

    public static String getGuideFileName(String absolutePath) {
        int index = absolutePath.lastIndexOf("/");
        String fileName = null;
        // For "/a/b.jpg" this returns "b.jpg". A path with no slash, with its only slash first
        // ("/b.jpg"), or ending in "/" gives null. A null path throws.
        if (index > 0 && index < absolutePath.length() - 1) {
            fileName = absolutePath.substring(index + 1);
        }
        return fileName;
    }

    /**
     * Same rule as getGuideFileName: "/x/y.png" returns "y.png".
     */
    public static String getTravellerFileName(String absolutePath) {
        int index = absolutePath.lastIndexOf("/");
        String fileName = null;
        if (index > 0 && index < absolutePath.length() - 1) {
            fileName = absolutePath.substring(index + 1);
        }
        return fileName;
    }
}

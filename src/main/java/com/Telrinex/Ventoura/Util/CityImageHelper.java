/*
 * Gives paths of folders under the app's internal files directory, creating each one when asked so
 * that callers can write into it at once.
 */
package com.Telrinex.Ventoura.Util;

import android.content.Context;

import java.io.File;

/**
 * The app's image folders: downloaded city images and profile images.
 */
public class CityImageHelper {

    private static String getFolder(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        // mkdirs returns false when the folder already exists; that result is ignored, so the path
        // comes back either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String getCityImageFolder(Context context) {
        return getFolder(context, "cityImage");
    }

    public static String getProfileImageFolder(Context context) {
        return getFolder(context, "profileImage");
    }
}

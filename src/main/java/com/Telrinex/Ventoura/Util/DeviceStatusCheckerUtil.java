/*
 * Reports whether the device has an active network that is connected, asking the connectivity
 * service each time; having no network at all gives false.
 */
package com.Telrinex.Ventoura.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceStatusCheckerUtil {

    public static boolean isNetworkActivated(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}

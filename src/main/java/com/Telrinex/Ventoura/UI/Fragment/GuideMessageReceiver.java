/*
 * Reloads the local matches list from the database whenever a registered broadcast arrives,
 * without reading the intent's contents.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideMessageReceiver extends BroadcastReceiver{

    final LocalMatchesFragment fragment;


    GuideMessageReceiver(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadMatchesFromDB();
    }
}

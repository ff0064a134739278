/*
 * Reloads the local matches list from the database whenever a registered refresh broadcast
 * arrives; the intent is not read.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideRefreshReceiver extends BroadcastReceiver{

    final LocalMatchesFragment fragment;


    GuideRefreshReceiver(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadMatchesFromDB();
    }
}

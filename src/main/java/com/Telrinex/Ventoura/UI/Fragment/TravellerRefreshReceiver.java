/*
 * Reloads the traveller matches list from the database whenever a registered refresh broadcast
 * arrives, whatever the intent contains.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TravellerRefreshReceiver extends BroadcastReceiver{

    final TravellerMatchesFragment fragment;


    TravellerRefreshReceiver(TravellerMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadMatchesFromDB();
    }
}

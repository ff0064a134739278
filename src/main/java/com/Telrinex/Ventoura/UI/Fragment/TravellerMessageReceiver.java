/*
 * Reloads the traveller matches list from the database each time a registered broadcast arrives;
 * the intent itself is not inspected.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TravellerMessageReceiver extends BroadcastReceiver{

    final TravellerMatchesFragment fragment;


    TravellerMessageReceiver(TravellerMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadMatchesFromDB();
    }
}

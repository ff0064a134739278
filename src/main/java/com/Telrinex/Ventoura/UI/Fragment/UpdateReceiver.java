/*
 * Broadcast receiver that reloads the previous-trips fragment's list from the local database
 * whenever a broadcast it is registered for arrives.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {

	UpdateReceiver(
			TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
		
	}
	final TravellerPreviousTripsFragment fragment;
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadTripsFromDB();
	}
}

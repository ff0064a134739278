/*
 * Handles the result of a trip update request for the My Trip fragment: a failure shows the error
 * message as a toast, and a true result sends a local broadcast announcing that local trips
 * changed.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class TripUpdateRequestListener implements
		RequestListener<Boolean> {

	TripUpdateRequestListener(TravellerMyTripFragment travellerMyTripFragment) {
		this.fragment = travellerMyTripFragment;
	}

	final TravellerMyTripFragment fragment;

	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(fragment.activity, e.getMessage(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(Boolean result) {

		// A false result sends no broadcast and shows no message.
		if (result == true) {
			Intent intent = new Intent(
					"com.Telrinex.Ventoura.BroadcastConstant.AddTripActivity.USER_LOCAL_TRIP_UPDATED_ACTION");
			fragment.localBroadcastManager.sendBroadcast(intent);

		}

	}

}

/*
 * Handles the result of saving a traveller's schedule. True broadcasts the trip-updated action and
 * closes the screen. False shows the create-error text and failure shows the exception message;
 * both hide the progress bar and leave the screen open.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class TravellerScheduleUpdateListener implements
		RequestListener<Boolean> {

	final TravellerScheduleUpdateActivity activity;

	TravellerScheduleUpdateListener(
			TravellerScheduleUpdateActivity maActivity) {
		activity = maActivity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(activity,
				e.getMessage(), Toast.LENGTH_SHORT)
				.show();
		activity.hideProgressBar();
	}

	@Override
	public void onRequestSuccess(Boolean result) {

		if (result) {
			Intent broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.Telrinex.Ventoura.BroadcastConstant.AddTripActivity.USER_LOCAL_TRIP_UPDATED_ACTION");
			LocalBroadcastManager.getInstance(
					activity)
					.sendBroadcast(broadcastIntent);

			// The broadcast goes out first, so it is sent before the screen closes.
			activity.btnBackOnClick(null);
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(
							R.string.TravellerScheduleUpdateActivity_error_create),Toast.LENGTH_SHORT).show();
			activity.hideProgressBar();
		}
	}
}

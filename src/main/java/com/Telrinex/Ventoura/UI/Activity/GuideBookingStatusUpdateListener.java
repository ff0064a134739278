/*
 * Reacts to the result of a booking status change made from GuideBookingStatusActivity. It uses
 * the same bookings-updated broadcast action as the booking-response flow, so the same receivers
 * hear both. Progress is hidden on every path.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GuideBookingStatusUpdateListener implements
		RequestListener<Boolean> {

	final GuideBookingStatusActivity activity;

	public GuideBookingStatusUpdateListener(GuideBookingStatusActivity maActivity) {
		activity = maActivity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(activity,
				e.getMessage(), Toast.LENGTH_SHORT).show();
		// Failure shows the exception's own message rather than the fixed error text used for a
		// false result.
		activity.hideProgress();
	}
	
	
	@Override
	public void onRequestSuccess(Boolean success) {
		// On true, tell booking lists to reload, hide progress, then close the screen. On false,
		// say so and hide progress.
		if (success) {
			Intent broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
			LocalBroadcastManager.getInstance(
					activity)
					.sendBroadcast(broadcastIntent);
			
			activity.hideProgress();
			activity.btnBackOnClick(null);
		} else {
			// A false result reuses GuideBookingResponseRequestActivity's error string and shows
			// it with LENGTH_LONG, longer than the failure toast.
			Toast.makeText(activity, activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_error), Toast.LENGTH_LONG).show();
			activity.hideProgress();
		}
	}
		
}

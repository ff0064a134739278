/*
 * Handles the server's answer after a guide responds to a booking request. A true result tells
 * booking lists to reload through a local broadcast, may open the booking's status screen, and
 * closes the request screen. False or failure shows a message instead. The progress bar is hidden
 * on every path.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuideBookingResponseListener implements RequestListener<Boolean> {

	final GuideBookingResponseRequestActivity activity;
	
	GuideBookingResponseListener(GuideBookingResponseRequestActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException spiceException) {
		Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT).show();
		activity.hideProgressBar();
	}

	@Override
	public void onRequestSuccess(Boolean updated) {
		if (updated) {
			Intent broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
			LocalBroadcastManager.getInstance(
					activity)
					.sendBroadcast(broadcastIntent);
			
			// Only when the responded flag is set is the booking reloaded from the local database
			// by its id, and that reloaded copy replaces activity.booking before it is passed
			// under "jsonBooking".
			if (activity.responded) {
				Intent intent = new Intent(activity,
						GuideBookingStatusActivity.class);
	
				activity.booking = ServiceProvider
						.getGuideBookingService(activity)
						.getSingleBookingByIdFromDB(activity.booking.getId());
	
				intent.putExtra("jsonBooking", activity.booking);
				activity.startActivity(intent);
			}
			// Runs whether or not the status screen was opened, so the request screen closes after
			// any new screen has been started.
			activity.btnBackOnClick(null);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_error), Toast.LENGTH_LONG).show();
		}
		activity.hideProgressBar();
	}

}

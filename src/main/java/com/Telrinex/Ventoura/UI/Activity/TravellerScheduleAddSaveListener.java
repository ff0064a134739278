/*
 * Handles the reply to saving a new schedule. A failure or a false result shows a short toast and
 * hides the progress bar. A true result announces the trip change and leaves the screen through
 * the activity's back handler.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class TravellerScheduleAddSaveListener implements RequestListener<Boolean> {

	final TravellerScheduleAddActivity activity;

	TravellerScheduleAddSaveListener(TravellerScheduleAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		activity.hideProgressBar();
	}

	@Override
	public void onRequestSuccess(Boolean result) {
		if(!result) {
			Toast.makeText(activity, activity.getResources().getString(R.string.TravellerScheduleAddActivity_error_create), Toast.LENGTH_SHORT).show();
			activity.hideProgressBar();
			return;
		}
		else { 
			Intent intent = new Intent();
			// Sent through LocalBroadcastManager, so only receivers registered inside this app for
			// this action string get it.
			intent.setAction("com.Telrinex.Ventoura.BroadcastConstant.AddTripActivity.USER_LOCAL_TRIP_UPDATED_ACTION");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			activity.btnBackOnClick(null);
			return;
		}				
	}	
}

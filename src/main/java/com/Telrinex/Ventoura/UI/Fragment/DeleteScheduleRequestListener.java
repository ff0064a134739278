/*
 * Receives the outcome of a schedule delete request for the previous-trips fragment. A true result
 * removes the entry at the fragment's selected position and refreshes the adapter; a false result
 * or a request failure shows a toast and leaves the list as it is.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class DeleteScheduleRequestListener implements RequestListener<Boolean> {

	DeleteScheduleRequestListener(
			TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
	}
	final TravellerPreviousTripsFragment fragment;
	
	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		if (fragment.progressView != null){
	    	fragment.progressView.setVisibility(View.GONE);
	    }
	}

	@Override
	public void onRequestSuccess(Boolean isSuccess) {
		// Removal also needs progressView to be non-null; when it is null, a true result changes
		// nothing on screen.
		if (isSuccess && fragment.progressView != null){
			fragment.progressView.setVisibility(View.GONE);
			
			// Removes by the position stored when the row was long-pressed, so it drops whichever
			// entry sits at that index now.
			fragment.trips.remove(fragment.selectedPosition);
			fragment.adapter.notifyDataSetChanged();
		} else if (!isSuccess) {
			// The server kept the schedule: the list stays and the user is told.
			Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.GuideBookingResponseRequestActivity_error), Toast.LENGTH_SHORT).show();
			if (fragment.progressView != null){
				fragment.progressView.setVisibility(View.GONE);
			}
		}
		
	}

}

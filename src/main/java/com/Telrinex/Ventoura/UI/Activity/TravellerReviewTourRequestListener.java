/*
 * Receives the outcome of the traveller's tour review request. On both outcomes it hides the
 * progress bar if there is one. Failure shows the error message in a long toast. Success opens the
 * booking status that matches the chosen dispute option.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TravellerReviewTourRequestListener implements RequestListener<Boolean>{

	final TravellerReviewTourActivity activity;

	TravellerReviewTourRequestListener (TravellerReviewTourActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onRequestFailure(SpiceException exception) {
		Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
		if(activity.progressBar!= null)
			activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRequestSuccess(Boolean result) {
		if(activity.progressBar!= null)
			activity.progressBar.setVisibility(View.GONE);
		// Option 0 is guide not showing, 1 traveller not going and 2 another dispute; other values
		// open nothing, and the Boolean result is not consulted.
		switch(activity.disputeOption) {
			case 0:
				activity.openBookingStatus(BookingStatus.TOUR_GUIDE_NOT_SHOW);
				break;
			case 1:
				activity.openBookingStatus(BookingStatus.TOUR_TRAVELLER_NOT_GO);
				break;
			case 2:
				activity.openBookingStatus(BookingStatus.TOUR_DISPUTED_OTHER);
				break;
			default:
				break;
		}
	}
	
}

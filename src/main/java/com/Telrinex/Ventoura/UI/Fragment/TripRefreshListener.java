/*
 * Handles a trip refresh request. On failure it shows the error message as a long toast, and on a
 * true result it puts the fragment into the refreshing state.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripRefreshListener implements RequestListener<Boolean> {

	final TravellerTripsFragment fragment;
	
	TripRefreshListener(TravellerTripsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(Boolean success) {
		// A false result leaves the refreshing state unchanged.
		if (success) {
			TravellerTripsFragment.setRefreshing(fragment, true);
		}
	}
}

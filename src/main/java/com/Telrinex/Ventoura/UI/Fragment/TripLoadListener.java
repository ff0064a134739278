/*
 * Handles a trip fetch request. On failure it shows the error message and hides the progress view.
 * On a true result it starts a TripListLoadTask to rebuild the list from the database.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripLoadListener implements RequestListener<Boolean> {

	final TravellerTripsFragment fragment;
	
	TripLoadListener(TravellerTripsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestSuccess(Boolean success) {
		if (success) {
			// A task that is still running is not started again. The task resets loadTask to null
			// in its onPostExecute.
			if (fragment.loadTask == null) {
				fragment.loadTask = new TripListLoadTask(fragment);
				fragment.loadTask.execute();
			}
		}
		
	}

}

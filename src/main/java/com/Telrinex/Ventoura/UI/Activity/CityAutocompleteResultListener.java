/*
 * Receives the Boolean outcome of a RoboSpice request on behalf of a CityNotFoundDialog; both
 * callbacks ignore what they are given and change no state.
 */
package com.Telrinex.Ventoura.UI.Activity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class CityAutocompleteResultListener implements RequestListener<Boolean> {

	final CityNotFoundDialog owner;
	
	CityAutocompleteResultListener(CityNotFoundDialog cityNotFoundDialog) {
		owner = cityNotFoundDialog;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {		
	}

	@Override
	public void onRequestSuccess(Boolean result) {
	}
}

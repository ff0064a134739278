/*
 * Receives an Integer RoboSpice result for GuidePortalActivity; both callbacks are empty, so
 * neither a result nor a failure changes anything.
 */
package com.Telrinex.Ventoura.UI.Activity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuidePortalIntegerListener implements RequestListener<Integer> {

	final GuidePortalActivity activity;
	
	GuidePortalIntegerListener(GuidePortalActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		
	}

	@Override
	public void onRequestSuccess(Integer result) {
		
	}

}

/*
 * Receives a Boolean RoboSpice result for GuidePortalActivity; both callbacks are empty, so
 * neither a result nor a failure changes anything.
 */
package com.Telrinex.Ventoura.UI.Activity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuidePortalBooleanListener implements RequestListener<Boolean> {

	final GuidePortalActivity activity;
	
	GuidePortalBooleanListener(GuidePortalActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		
	}

	@Override
	public void onRequestSuccess(Boolean success) {

	}

}

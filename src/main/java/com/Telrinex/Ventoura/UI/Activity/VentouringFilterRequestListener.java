/*
 * Reports failures of a boolean request for GuideVentouringFilterActivity by showing the exception
 * message in a long toast. A successful result is ignored, whatever its value.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class VentouringFilterRequestListener implements RequestListener<Boolean> {
	final GuideVentouringFilterActivity activity;

	VentouringFilterRequestListener(GuideVentouringFilterActivity guideVentouringFilterActivity) {
		this.activity = guideVentouringFilterActivity;
	}
	@Override
	public void onRequestFailure(SpiceException v) {
		Toast.makeText(activity, v.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(Boolean v) { }
}

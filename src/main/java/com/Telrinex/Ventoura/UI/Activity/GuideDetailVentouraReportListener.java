/*
 * Shows a toast for a report request from GuideDetailVentouraActivity: the exception message on
 * failure and the thanks text on success.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideDetailVentouraReportListener implements
		RequestListener<Boolean> {

	final GuideDetailVentouraActivity activity;
	
	GuideDetailVentouraReportListener(GuideDetailVentouraActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException spiceException) {
		Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRequestSuccess(Boolean updated) {
		// Shown for any success result, since updated is never read; no progress or other view
		// state is touched.
		Toast.makeText(activity, activity.getResources().getString(R.string.GuideDetailVentouraActivity_report_thanks),
				Toast.LENGTH_SHORT).show();
	}

}

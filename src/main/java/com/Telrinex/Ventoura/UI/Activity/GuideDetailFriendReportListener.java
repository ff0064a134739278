/*
 * Reports the outcome of a friend report request with a toast: the exception message on failure,
 * and the thanks text on any success.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideDetailFriendReportListener implements
		RequestListener<Boolean> {

	final GuideDetailFriendActivity activity;

	GuideDetailFriendReportListener(GuideDetailFriendActivity maActivity) {
		activity = maActivity;
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRequestSuccess(Boolean updated) {
		// The updated flag is not read, so a false result still shows the thanks message.
		Toast.makeText(activity, activity.getResources().getString(R.string.GuideDetailFriendActivity_report_thanks),
				Toast.LENGTH_SHORT).show();
	}
}

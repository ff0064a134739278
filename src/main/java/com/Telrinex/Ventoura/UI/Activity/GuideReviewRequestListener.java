/*
 * Handles the result of a boolean request made for GuideReviewActivity. Either outcome hides the
 * activity's progress bar. A failure also shows the exception message in a long toast, and a true
 * result reloads the reviews through loadReviews.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuideReviewRequestListener implements RequestListener<Boolean> {
	final GuideReviewActivity activity;

	GuideReviewRequestListener(GuideReviewActivity guideReviewActivity) {
		this.activity = guideReviewActivity;
	}
	@Override
	public void onRequestFailure(SpiceException v) {
		Toast.makeText(activity, v.getMessage(), Toast.LENGTH_LONG).show();
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRequestSuccess(Boolean updated) {
		activity.progressBar.setVisibility(View.GONE);
		// A false result leaves the current reviews as they are.
		if(updated) activity.loadReviews();
	}
}

/*
 * Opens the review editor when the detail is loaded and has no reviewers, otherwise the reviewers
 * list.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.view.View.OnClickListener;

class GuideDetailVentouraReviewersClickListener implements OnClickListener {

	final GuideDetailVentouraActivity activity;
	
	GuideDetailVentouraReviewersClickListener(GuideDetailVentouraActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Checks reviewers, not reviews; a null detail goes to the list.
		if (activity.detail != null
				&& activity.detail.getNumberOfReviewers() == 0) {
			activity.openReviewAdd();
		} else {
			activity.openReviewersList();
		}
	}
}

/*
 * Opens the review editor when the detail is loaded and has no reviews, otherwise the review list.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.view.View.OnClickListener;

class GuideDetailFriendReviewClickListener implements OnClickListener {

	final GuideDetailFriendActivity activity;
	
	GuideDetailFriendReviewClickListener(GuideDetailFriendActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// A null detail falls through to the list branch.
		if (activity.detail != null
				&& activity.detail.getNumberOfReviews() == 0) {
			activity.openReviewAdd();
		} else {
			activity.openReviewList();
		}
	}
}

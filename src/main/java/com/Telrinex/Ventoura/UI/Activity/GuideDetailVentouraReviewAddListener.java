/*
 * Appends a newly created review returned by the server to the detail screen's review pager.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideDetailVentouraReviewAddListener implements
		RequestListener<ImageProfile> {

	final GuideDetailVentouraActivity activity;
	
	GuideDetailVentouraReviewAddListener(GuideDetailVentouraActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(activity, e.getMessage(),
				Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRequestSuccess(ImageProfile newReview) {
		// When reviews is null nothing happens. Otherwise the item is added before
		// notifyDataSetChanged so the adapter counts it, and the pager indicator is refreshed
		// after the adapter change.
		if (activity.reviews != null) {
			activity.reviews.add(newReview);
			activity.reviewAdapter.notifyDataSetChanged();
			IndicatorUtils.updateVpIndicator(activity.viewPager);
		}
	}

}

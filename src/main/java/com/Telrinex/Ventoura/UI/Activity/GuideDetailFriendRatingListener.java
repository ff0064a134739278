package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Applies a two-flag result to GuideDetailFriendActivity after a rating request, hiding the
 * progress bar whether the request succeeded or failed.
 */
final class GuideDetailFriendRatingListener implements
		RequestListener<Boolean[]> {

	final GuideDetailFriendActivity activity;

	GuideDetailFriendRatingListener(GuideDetailFriendActivity maActivity) {
		activity = maActivity;
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT)
				.show();
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRequestSuccess(Boolean[] result) {
		activity.progressBar.setVisibility(View.GONE);

		// result must hold at least two entries: index 0 gates refreshRating and index 1 gates
		// refreshReport, so {true, false} refreshes the rating only.
		if (result[0]) {
			activity.refreshRating();
		}

		if (result[1]) {
			activity.refreshReport();
		}
	}

}

/*
 * On tap, asks GuideBookingStatusActivity to confirm a guide's own cancellation, passing the
 * cancel-tour text with the TOUR_CANCELLED_BY_GUIDE_BFRORE_BOOKING status.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.Telrinex.Ventoura.Enum.BookingStatus;

class GuideBookingCancelByGuideClickListener implements OnClickListener {

	final GuideBookingStatusActivity activity;
	GuideBookingCancelByGuideClickListener(GuideBookingStatusActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Same prompt text as the before-charge cancel, so the status alone tells the two actions
		// apart.
		activity
				.showConfirmDialog(
						activity
								.getResources()
								.getString(
										R.string.GuideBookingStatusActivity_dialog_cancel_tour),
						BookingStatus.TOUR_CANCELLED_BY_GUIDE_BFRORE_BOOKING);
	}

}

/*
 * On tap, asks GuideBookingStatusActivity to confirm a cancellation before charging, passing the
 * cancel-tour text with the BOOKING_CANCELLED_BY_LOCAL_BEFORE_CHARGED status.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.Telrinex.Ventoura.Enum.BookingStatus;

class GuideBookingCancelBeforeChargeClickListener implements OnClickListener {

	final GuideBookingStatusActivity activity;
	
	GuideBookingCancelBeforeChargeClickListener(GuideBookingStatusActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Uses the same text resource as the guide-cancel listener; only the status passed
		// differs.
		activity
				.showConfirmDialog(
						activity
								.getResources()
								.getString(
										R.string.GuideBookingStatusActivity_dialog_cancel_tour),
						BookingStatus.BOOKING_CANCELLED_BY_LOCAL_BEFORE_CHARGED);
	}

}

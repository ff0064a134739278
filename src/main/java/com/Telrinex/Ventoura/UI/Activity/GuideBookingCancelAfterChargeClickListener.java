/*
 * Turns a tap into a confirmation prompt for cancelling an already charged booking, handing the
 * prompt text and the target status to the status activity.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.Telrinex.Ventoura.Enum.BookingStatus;

class GuideBookingCancelAfterChargeClickListener implements OnClickListener {

	final GuideBookingStatusActivity activity;
	
	GuideBookingCancelAfterChargeClickListener(GuideBookingStatusActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// The prompt repeats the traveller's first name around the first text resource, joined by
		// single spaces; for first name Ann it reads "Ann <part 1> Ann <part 2>".
		activity
				.showConfirmDialog(
						activity.booking.getTravellerFirstname()
								+ " "
								+ activity
										.getResources()
										.getString(
												R.string.GuideBookingStatusActivity_dialog_cancel_tour_after_charge_1)
								+ " "
								+ activity.booking.getTravellerFirstname()
								+ " "
								+ activity
										.getResources()
										.getString(
												R.string.GuideBookingStatusActivity_dialog_cancel_tour_after_charge_2),
						BookingStatus.BOOKING_CANCELLED_BY_LOCAL_AFTER_CHARGED);
	}

}

/*
 * On tap, asks GuideBookingStatusActivity to confirm removing the booking record, pairing the
 * delete-record text with the TOUR_DELETED_BY_GUIDE status.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.Telrinex.Ventoura.Enum.BookingStatus;

class GuideBookingDeleteClickListener implements OnClickListener {

	final GuideBookingStatusActivity activity;
	
	GuideBookingDeleteClickListener(GuideBookingStatusActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the cancel listeners, this one uses its own delete-record text.
		activity
				.showConfirmDialog(
						activity
								.getResources()
								.getString(
										R.string.GuideBookingStatusActivity_dialog_delete_record),
						BookingStatus.TOUR_DELETED_BY_GUIDE);
	}

}

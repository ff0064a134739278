/*
 * Click handler that asks the booking status screen to confirm cancelling a tour that has already
 * been charged.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.R;

class CancelChargedTourClickListener implements View.OnClickListener {
    final TravellerBookingStatusActivity activity;

    CancelChargedTourClickListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The status passed here is what the activity acts on once the user confirms the dialog.
        activity.showConfirmDialog(activity.getResources().getString(R.string.TravellerBookingStatusActivity_dialog_cancel_tour_charged),
                BookingStatus.BOOKING_CANCELLED_BY_TRAVELLER_AFTER_CHARGED);
    }
}

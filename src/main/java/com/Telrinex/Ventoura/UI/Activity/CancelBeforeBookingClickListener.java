/*
 * Click handler that asks the booking status screen to confirm a cancellation made before booking,
 * without a charge.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.R;

class CancelBeforeBookingClickListener implements View.OnClickListener {
    final TravellerBookingStatusActivity activity;

    CancelBeforeBookingClickListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Shares its dialog text with CancelUnchargedTourClickListener; only the status handed on
        // differs.
        activity.showConfirmDialog(activity.getResources().getString(R.string.TravellerBookingStatusActivity_dialog_cancel_tour_not_charge),
                BookingStatus.TOUR_CANCELLED_BY_TRAVELLER_BFRORE_BOOKING);
    }
}

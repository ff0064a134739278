/*
 * Click handler that asks the booking status screen to confirm that the traveller withdraws a
 * pending request.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.R;

class CancelRequestClickListener implements View.OnClickListener {
    final TravellerBookingStatusActivity activity;

    CancelRequestClickListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The status passed here is what the activity acts on once the user confirms the dialog.
        activity.showConfirmDialog(activity.getResources().getString(R.string.TravellerBookingStatusActivity_dialog_cancel_request),
                BookingStatus.REQUEST_CANCELLED_BY_TRAVELLER);
    }
}

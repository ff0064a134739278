/*
 * Click handler that asks the booking status screen to confirm deleting the traveller's booking
 * record.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.R;

class DeleteRecordClickListener implements View.OnClickListener {
    final TravellerBookingStatusActivity activity;

    DeleteRecordClickListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The status passed here is what the activity acts on once the user confirms the dialog.
        activity.showConfirmDialog(activity.getResources().getString(R.string.TravellerBookingStatusActivity_dialog_delete_record),
                BookingStatus.TOUR_DELETED_BY_TRAVELLER);
    }
}

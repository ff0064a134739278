/*
 * Click handler that opens the pay summary for the current booking and closes the status screen.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.view.View;

class OpenPaySummaryClickListener implements View.OnClickListener {
    final TravellerBookingStatusActivity activity;

    OpenPaySummaryClickListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent travellerPaySummaryIntent = new Intent(activity, TravellerPayBookingSummaryActivity.class);
        // The booking is handed on under the "jsonBooking" key, which the summary screen reads.
        travellerPaySummaryIntent.putExtra("jsonBooking", activity.booking);
        activity.startActivity(travellerPaySummaryIntent);
        // Finishing removes the status screen from the back stack, so back from the summary does
        // not return here.
        activity.finish();
    }
}

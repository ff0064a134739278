/*
 * Click handler that opens the review screen for a booking and closes the status screen. If the
 * activity holds no booking, it asks the database for this user's booking that needs a review.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.view.View;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;

class OpenReviewClickListener implements View.OnClickListener {
    final TravellerBookingStatusActivity activity;

    OpenReviewClickListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent travellerReviewTourIntent = new Intent(activity, TravellerReviewTourActivity.class);
        // Both branches use the "jsonBooking" key, so the review screen reads one key whichever
        // source it came from.
        if (activity.booking != null) {
            travellerReviewTourIntent.putExtra("jsonBooking", activity.booking);
        } else {
            travellerReviewTourIntent.putExtra("jsonBooking", ServiceProvider.getTravellerBookingScheduleService(activity)
                    .getTravellerBookingNeedReviewFromDB(activity.userId));
        }
        // The new Intent copies the one built above before it is started.
        activity.startActivity(new Intent(travellerReviewTourIntent));
        activity.finish();
    }
}

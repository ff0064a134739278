/*
 * Receives the outcome of the review-submit request through the RoboSpice RequestListener
 * interface. Both outcomes show a long toast and hide the activity's progress bar when one exists.
 * Only success goes further: it broadcasts a local-trip-updated action and moves the activity to
 * the TOUR_REVIEWED booking status. The Boolean result itself is never inspected.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ReviewRequestListener implements RequestListener<Boolean> {
    final TravellerReviewTourActivity activity;
    ReviewRequestListener(TravellerReviewTourActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRequestFailure(SpiceException e) {
        Toast.makeText(activity,activity.getResources().getString(R.string.TravellerReviewTourActivity_network_error),Toast.LENGTH_LONG).show();

        if(activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        Toast.makeText(activity, activity.getResources().getString(R.string.TravellerReviewTourActivity_thanks_review),Toast.LENGTH_LONG).show();

        if(activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }

        // Refresh local trip page
        Intent intent = new Intent();
        // A receiver sees this refresh only if it registers the same action string.
        // LocalBroadcastManager delivers it only within this app's process.
        intent.setAction("com.Telrinex.Ventoura.BroadcastConstant.AddTripActivity.USER_LOCAL_TRIP_UPDATED_ACTION");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.openBookingStatus(BookingStatus.TOUR_REVIEWED);
    }
}

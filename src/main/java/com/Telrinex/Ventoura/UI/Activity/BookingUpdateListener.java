/*
 * Handles the result of a booking status update started from TravellerBookingStatusActivity. Any
 * outcome hides the activity's progress indicator. Only a true result announces the change through
 * the shared bookings-updated local broadcast and then runs the activity's back handler.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class BookingUpdateListener implements RequestListener<Boolean> {
    final TravellerBookingStatusActivity activity;

    BookingUpdateListener(TravellerBookingStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_LONG).show();
        // Failure keeps the user on the screen with the message shown.
        activity.hideProgress();
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        // Only a true result broadcasts and goes back; false says so and stays.
        if (aBoolean) {
            Intent localIntent = new Intent();
            localIntent.setAction("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
            // The broadcast is sent before leaving, so listeners refresh while this screen closes.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(localIntent);
            activity.hideProgress();
            // Passes null as the clicked view and runs the same back path as the button.
            activity.btnBackOnClick(null);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_error), Toast.LENGTH_LONG).show();
            activity.hideProgress();
        }
    }
}

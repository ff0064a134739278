/*
 * Handles the result of the booking-creation request for TravellerBookTourActivity. On failure it
 * shows the exception message. On a false result it shows an error. On a true result it confirms,
 * broadcasts a local bookings-updated action so other screens can refresh, and leaves the screen
 * through onBackPressed.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class BookingRequestListener implements RequestListener<Boolean> {
    final TravellerBookTourActivity activity;

    BookingRequestListener(TravellerBookTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_LONG).show();
        // The progress bar can be null, so it is checked before hiding.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // The request finished but the server answered false, so the user stays on the form to
        // retry.
        if (!aBoolean) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.TravellerBookTourActivity_error_create),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.TravellerBookTourActivity_request_sent),
                    Toast.LENGTH_LONG).show();
            // This same action string is also sent by BookingUpdateListener; receivers of either
            // get one signal that the bookings changed.
            Intent localIntent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(localIntent);
            // Leaves the screen only after the broadcast has gone out.
            activity.onBackPressed();
        }
    }
}

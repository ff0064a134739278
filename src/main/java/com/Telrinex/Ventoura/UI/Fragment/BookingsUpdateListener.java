/*
 * Handles the reply to a bookings update request from GuideBookingsFragment. A failure is shown as
 * a short toast, and a true result sends a local broadcast with the bookings-updated action
 * through the fragment's LocalBroadcastManager.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class BookingsUpdateListener implements RequestListener<Boolean> {

    final GuideBookingsFragment fragment;

    BookingsUpdateListener(GuideBookingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        // A false result does nothing: no toast and no broadcast.
        if (aBoolean) {
            Intent messageLocalBroadcastIntent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
            fragment.localBroadcastManager.sendBroadcast(messageLocalBroadcastIntent);
        }
    }
}

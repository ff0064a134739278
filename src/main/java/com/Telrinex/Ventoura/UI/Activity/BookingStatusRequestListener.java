/*
 * Handles the server's answer to a booking-status request made from the pay-summary screen. A
 * request failure, or an authorization-failed or capture-failed status, leaves the user on the
 * screen with a toast. Any other status broadcasts a local bookings-updated event, stores the
 * status on the activity's booking and moves to the booking-status screen, closing this one. Every
 * path ends in resetPageState.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class BookingStatusRequestListener implements RequestListener<BookingStatus>
{
    final TravellerPayBookingSummaryActivity activity;

    BookingStatusRequestListener(TravellerPayBookingSummaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        activity.resetPageState();
        Toast.makeText(activity, "You payment was not successful. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(BookingStatus bookingStatus)
    {
        // Only these two statuses count as a failed payment; every other status value is treated
        // as approved.
        if (bookingStatus == BookingStatus.BOOKING_AUTHORIZATION_FAILED || bookingStatus == BookingStatus.BOOKING_CAPTURED_FAILED)
        {
            Toast.makeText(activity, "You payment was not successful. You can try again.", Toast.LENGTH_LONG).show();
        }
        else
        {
            Intent intent = new Intent();
            intent.setAction("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            Toast.makeText(activity, "Payment approved", Toast.LENGTH_LONG).show();

            Intent toBookingStatus = new Intent(activity, TravellerBookingStatusActivity.class);
            // The numeric status is written before the booking is attached and the next activity
            // started, so the status screen receives the new value.
            activity.jsonBooking.setBookingStatus(bookingStatus.getNumVal());
            toBookingStatus.putExtra("jsonBooking", activity.jsonBooking);
            activity.startActivity(toBookingStatus);

            activity.finish();
        }

        // Runs in both branches, including after finish() in the approved branch.
        activity.resetPageState();
    }
}

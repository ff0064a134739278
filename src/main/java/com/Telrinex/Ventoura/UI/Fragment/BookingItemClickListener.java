/*
 * Opens a booking screen when a guide taps a row in GuidePreviousBookingsFragment's list. The
 * row's cursor becomes a booking that is stored in the fragment's selectedBooking and passed as
 * the "jsonBooking" extra. A booking still requested by a traveller opens the response screen
 * unless its tour date is under an hour away or already past; any other status opens the status
 * page.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.UI.Activity.GuideBookingResponseRequestActivity;
import com.Telrinex.Ventoura.UI.Activity.GuideBookingStatusActivity;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class BookingItemClickListener implements AdapterView.OnItemClickListener {

    final GuidePreviousBookingsFragment fragment;

    BookingItemClickListener(GuidePreviousBookingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
        // The list is backed by a cursor adapter, so the item at this position is the Cursor moved
        // to that row.
        Cursor cr = (Cursor)listView.getItemAtPosition(position);

        fragment.selectedBooking = fragment.bookingService.getBookingFromCursor(cr);

        Intent bookingPreviewIntent = new Intent();
        bookingPreviewIntent.putExtra("jsonBooking", fragment.selectedBooking);

        // The stored int status is used as an index into BookingStatus, so stored values must
        // match the enum's declaration order.
        BookingStatus bookingStatus = BookingStatus.values()[fragment.selectedBooking.getBookingStatus()];

        switch (bookingStatus){
            case REQUEST_BY_TRAVELLER:
                Date applyTime = DateUtil.fromStringToDate(fragment.selectedBooking.getTourDate(), TimeZone.getTimeZone("UTC"));
                Calendar oneHourBefore = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // This calendar holds the current UTC time plus one hour. Example: now 10:00, tour
                // 10:30 gives 11:00 after 10:30, so the status page opens; a tour at 12:00 opens
                // the response screen.
                oneHourBefore.add(Calendar.HOUR_OF_DAY, 1);
                if(oneHourBefore.getTime().after(applyTime)){
                    // redirect guide to booking status page
                    bookingPreviewIntent.setClass(fragment.activity, GuideBookingStatusActivity.class);
                    fragment.startActivity(bookingPreviewIntent);
                }else{
                    //goto booking request
                    bookingPreviewIntent.setClass(fragment.activity, GuideBookingResponseRequestActivity.class);
                    fragment.startActivity(bookingPreviewIntent);
                }
            break;
            default: // redirect guide to booking status/history page
                bookingPreviewIntent.setClass(fragment.activity, GuideBookingStatusActivity.class);
                fragment.startActivity(bookingPreviewIntent);
                break;
        }
    }
}

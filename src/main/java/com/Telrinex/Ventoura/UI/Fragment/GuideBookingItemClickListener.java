/*
 * Opens a booking screen when a guide taps a booking row. The row's cursor becomes a booking,
 * which is stored on the owning fragment as selectedBooking and also sent as the "jsonBooking"
 * extra. Traveller requests whose tour starts more than an hour from now go to the response
 * screen; every other booking goes to the status screen.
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

class GuideBookingItemClickListener implements AdapterView.OnItemClickListener {

	final GuideUpcomingBookingsFragment fragment;

	GuideBookingItemClickListener(GuideUpcomingBookingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		fragment.selectedBooking = fragment.bookingService.getBookingFromCursor(cursor);
		Intent intent = new Intent();
		intent.putExtra("jsonBooking", fragment.selectedBooking);

		// The stored status number is used as an ordinal index into BookingStatus, so it must lie
		// within the enum's range.
		BookingStatus status = BookingStatus.values()[fragment.selectedBooking.getBookingStatus()];

		switch (status) {
		case REQUEST_BY_TRAVELLER:
			Date date = DateUtil.fromStringToDate(fragment.selectedBooking.getTourDate(), TimeZone.getTimeZone("UTC"));
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			// Both times are in UTC. For a tour at 10:00, a tap at 9:30 gives 10:30, which is
			// after the tour, so the status screen opens. A tap at 8:00 gives 9:00, so the
			// response screen opens.
			if (calendar.getTime().after(date)) {
				intent.setClass(fragment.activity, GuideBookingStatusActivity.class);
				fragment.startActivity(intent);
			} else {
				intent.setClass(fragment.activity, GuideBookingResponseRequestActivity.class);
				fragment.startActivity(intent);
			}
			break;
		default:
			intent.setClass(fragment.activity, GuideBookingStatusActivity.class);
			fragment.startActivity(intent);
			break;
		}
	}
}

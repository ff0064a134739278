/*
 * Reloads one guide's upcoming bookings. The background step asks the fragment's bookingService
 * for a new cursor for userId and stores it straight on the fragment. The main-thread step then
 * binds that cursor to the list or shows the no-booking view. The cursor it replaced is kept in
 * previous and closed only after the new adapter is in place.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.BookingCursorAdapter;

class LoadUpcomingBookingsTask extends AsyncTask<Void, Void, Void> {

	final GuideUpcomingBookingsFragment fragment;
	private Cursor previous;

	LoadUpcomingBookingsTask(GuideUpcomingBookingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (fragment.bookingService != null) {
			// The list still shows the open cursor: it is closed on the main thread once replaced.
			previous = fragment.cursor;
			fragment.cursor = fragment.bookingService.getGuideUpcomingBookingsListCursorFromDB(fragment.userId);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (fragment.listView != null) {
			// A null, closed or zero-row cursor all lead to the empty view, and in that case the
			// list keeps whatever adapter it already had.
			if (fragment.cursor != null && !fragment.cursor.isClosed() && fragment.cursor.getCount() > 0) {
				fragment.adapter = new BookingCursorAdapter(fragment.activity, fragment.cursor);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.noBookingView.setVisibility(View.GONE);
			} else {
				fragment.noBookingView.setVisibility(View.VISIBLE);
				TextView textview = (TextView) fragment.noBookingView.findViewById(R.id.guide_bookings_no_booking_text);
				textview.setText(fragment.getResources().getString(R.string.GuideBookingsFragment_no_upcoming_booking));
			}
		}
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}
		// Skipped when no query ran or the service returned the same cursor object, so the cursor
		// still on screen is never closed.
		if (previous != null && previous != fragment.cursor) {
			previous.close();
		}
		fragment.loadTask = null;
	}
}

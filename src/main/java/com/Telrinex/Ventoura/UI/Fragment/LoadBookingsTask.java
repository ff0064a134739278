/*
 * Reloads the guide's previous bookings from the local database and swaps the new cursor into
 * GuidePreviousBookingsFragment's list. The query runs in doInBackground while the old cursor is
 * kept. onPostExecute builds a new adapter when rows exist or shows the empty view with its
 * message, then hides the progress view, closes the replaced cursor and clears the fragment's
 * loadTask.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.BookingCursorAdapter;

/**
 * Class for ASync loading the guide's previous requests from local SQLite
 */

class LoadBookingsTask extends AsyncTask<Void, Void, Void> {

    final GuidePreviousBookingsFragment fragment;
    /**
     * Cursor that was current before this load, held so it is closed only after the list has
     * switched to the new one.
     */
    private Cursor previous;

    LoadBookingsTask(GuidePreviousBookingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without a booking service nothing is queried and fragment.cursor keeps its old value.
        if(fragment.bookingService != null) {

            // The list still shows the open cursor: it is closed on the main thread once replaced.
            previous = fragment.cursor;

            fragment.cursor = fragment.bookingService.getGuidePreviousBookingsListCursorFromDB(fragment.guideUserId);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

        if(fragment.listView !=null) {
            // A null, closed or zero-row cursor all lead to the empty view.
            if (fragment.cursor != null && !fragment.cursor.isClosed() && fragment.cursor.getCount()>0) {
                fragment.adapter = new BookingCursorAdapter(fragment.activity, fragment.cursor);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.emptyView.setVisibility(View.GONE);
            }
            else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                ((TextView)fragment.emptyView.findViewById(R.id.guide_bookings_no_booking_text)).setText(
                        fragment.getResources().getString(R.string.GuideBookingsFragment_no_previous_booking));
            }
        }

        if(fragment.progressView !=null){
            fragment.progressView.setVisibility(View.GONE);
        }
        // Closed only when it is a different object, so the cursor now shown is never closed here.
        if (previous != null && previous != fragment.cursor) {
            previous.close();
        }
        fragment.loadTask = null;
    }

}

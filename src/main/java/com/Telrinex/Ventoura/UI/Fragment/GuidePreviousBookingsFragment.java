/*
 * Shows the guide's past bookings from the local database in a ListView fed by a
 * BookingCursorAdapter. Loading runs in LoadBookingsTask, which receives the fragment itself. A
 * load starts whenever the view is created and whenever a local match or booking update is
 * broadcast, and only one load runs at a time. Item taps go to BookingItemClickListener, which is
 * also given the fragment.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.BookingCursorAdapter;

/**
 * Controller for ListView and view of this fragment
 */

public class GuidePreviousBookingsFragment extends Fragment{

    ListView listView;
    View emptyView;
    View progressView;
    BookingCursorAdapter adapter;

    /**
     * The host must be a GuidePortalActivity; the cast in onCreate throws ClassCastException
     * otherwise.
     */
    GuidePortalActivity activity;
    BookingRepository bookingService;
    private LocalBroadcastManager broadcastManager;

    /**
     * Read once in onCreate, so a later change to the stored id is seen only when the fragment is
     * created again.
     */
    long guideUserId;

    /**
     * Non-null while a load runs; this is both the single-load check and the handle that onDestroy
     * cancels.
     */
    LoadBookingsTask loadTask;

    /**
     * Not assigned in this class.
     */
    JSONBooking selectedBooking;

    /**
     * Replaced by LoadBookingsTask on each load and closed in onDestroy.
     */
    Cursor cursor;

    /**
     * Takes no arguments; the guide id comes from the login session instead.
     */
    public static GuidePreviousBookingsFragment newInstance() {
        return new GuidePreviousBookingsFragment();
    }

    /**
     * A public no-argument constructor, which Android needs to recreate the fragment.
     */
    public GuidePreviousBookingsFragment() {
    }

    /**
     * Async loading the guide's previous requests from local SQLite
     */
    public void loadBookingsFromDB(){
        // At most one load runs at a time; a request during a load is dropped, not queued, and
        // LoadBookingsTask clears the field when done.
        if (loadTask == null) {
            loadTask = new LoadBookingsTask(this);
            loadTask.execute();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Read in onCreate, so the fragment must already be attached to its activity at this
        // point.
        activity = (GuidePortalActivity) getActivity();
        // -1 when no server ID is stored.
        guideUserId = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE)
                .getLong("userIdInServer", -1);

        // The booking service and broadcast manager are created once here and used for the
        // fragment's whole life.
        bookingService = ServiceProvider.getGuideBookingService(activity);
        broadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        // This layout is shared with the upcoming bookings page.
        View v = inflater.inflate(R.layout.fragment_guide_bookings_sub, container, false);

        progressView = v.findViewById(R.id.fragment_progress_bar_whole_screen);
        listView = (ListView) v.findViewById(R.id.lv_activity_guide_bookings_sub);
        listView.setOnItemClickListener(new BookingItemClickListener(this));
        emptyView = v.findViewById(R.id.fragment_guide_bookings_no_booking);
        // The empty view starts hidden and the progress view visible until the first load
        // finishes.
        emptyView.setVisibility(View.GONE);

        // The progress view is optional in the layout, so it is checked before use.
        if(progressView !=null){
            progressView.setVisibility(View.VISIBLE);
        }

        // A load starts every time the view is created.
        loadBookingsFromDB();

        return v;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in onStart, cancels a running load and closes the cursor
        // the list reads from.
        broadcastManager.unregisterReceiver(receiver);
        if (loadTask != null)
            loadTask.cancel(true);
        if(cursor!=null && !cursor.isClosed()){
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // One receiver handles both match and booking updates; either one triggers a reload.
        broadcastManager.registerReceiver(receiver, new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION"));
        broadcastManager.registerReceiver(receiver,new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION"));
    }


    /**
     * LocalBroadcastManager delivers on the main thread, so the single-load check in
     * loadBookingsFromDB holds.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //reload the bookings list
            loadBookingsFromDB();
        }
    };
}

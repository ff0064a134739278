/*
 * Shows the guide's upcoming bookings in a ListView backed by a cursor that
 * LoadUpcomingBookingsTask loads from the local database. A load starts whenever the view is
 * created and again on local match and booking update broadcasts, with only one load at a time
 * through loadTask. onStart registers the receiver for both actions, and onDestroy unregisters it,
 * cancels any running load and closes the last cursor. Item taps go to
 * GuideBookingItemClickListener, which receives the fragment.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

public class GuideUpcomingBookingsFragment extends Fragment {

	GuidePortalActivity activity;
	/**
	 * Server id of the signed-in guide from the login session, or -1 when none is stored.
	 */
	long userId;
	BookingRepository bookingService;

	/**
	 * Non-null while a load runs. loadBookingsFromDB starts a task only when this is null, so a
	 * reload asked for during a load is dropped rather than queued.
	 */
	LoadUpcomingBookingsTask loadTask;

	View noBookingView;
	View progressView;
	ListView listView;

	/**
	 * The cursor the list reads from; onDestroy closes it if it is still open.
	 */
	Cursor cursor;
	BookingCursorAdapter adapter;

	private LocalBroadcastManager broadcastManager;

	JSONBooking selectedBooking;

	/**
	 * No arguments are set, because everything the fragment needs is read in onCreate.
	 */
	public static GuideUpcomingBookingsFragment newInstance() {
		GuideUpcomingBookingsFragment fragment = new GuideUpcomingBookingsFragment();
		return fragment;
	}

	public void loadBookingsFromDB() {
		if (loadTask == null) {
			loadTask = new LoadUpcomingBookingsTask(this);
			loadTask.execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the host is a GuidePortalActivity.
		activity = (GuidePortalActivity) getActivity();
		SharedPreferences prefSession = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		userId = prefSession.getLong("userIdInServer", -1L);

		bookingService = ServiceProvider.getGuideBookingService(activity);

		broadcastManager = LocalBroadcastManager.getInstance(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_guide_bookings_sub, container, false);

		progressView = view.findViewById(R.id.fragment_progress_bar_whole_screen);
		listView = (ListView) view.findViewById(R.id.lv_activity_guide_bookings_sub);
		listView.setOnItemClickListener(new GuideBookingItemClickListener(this));

		noBookingView = view.findViewById(R.id.fragment_guide_bookings_no_booking);
		// Hidden at first, while the progress view is shown before the first load.
		noBookingView.setVisibility(View.GONE);

		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
		// Each new view starts its own load, so returning to this page refreshes the list.
		loadBookingsFromDB();

		return view;
	}

	@Override
	public void onDestroy() {
		// LocalBroadcastManager ignores a receiver that is not registered, so this call is
		// harmless even if onStart never ran.
		broadcastManager.unregisterReceiver(receiver);
		if (loadTask != null) {
			// cancel(true) may interrupt the background work.
			loadTask.cancel(true);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadBookingsFromDB();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// registered once however often the fragment starts
		broadcastManager.unregisterReceiver(receiver);

		// Both filters go to the same receiver, so either action calls loadBookingsFromDB.
		IntentFilter filter = new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
		broadcastManager.registerReceiver(receiver, filter);

		filter = new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
		broadcastManager.registerReceiver(receiver, filter);
	}
}

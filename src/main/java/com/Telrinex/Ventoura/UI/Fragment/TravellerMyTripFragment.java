/*
 * Shows the traveller's trips as two pages, upcoming first and previous second, in a ViewPager
 * with a sliding tab strip above it. onCreate reads the logged-in user id from shared preferences
 * and builds the page entries in order. onCreateView starts a trips load request through the host
 * activity's spice manager, and onViewCreated attaches the adapter, tabs and tab colouring. The
 * add button opens the schedule-add screen.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerLoadTripsRequest;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerScheduleAddActivity;
import com.Telrinex.Ventoura.UI.View.IndicatorColorizer;
import com.Telrinex.Ventoura.UI.View.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TravellerMyTripFragment extends ShowableFragment {
	TravellerPortalActivity activity;
	private long userId;
	private SlidingTabLayout slidingTabs;
	private ViewPager viewPager;
	LocalBroadcastManager localBroadcastManager;
	/**
	 * These mirror the order in which onCreate adds entries to tabs: index 0 is upcoming and index
	 * 1 is previous.
	 */
	private int upcomingIndex = 0, previousIndex = 1;

	/**
	 * List order fixes page order, and the tab colorizer indexes into it by pager position.
	 */
	List<PageEntry> tabs = new ArrayList<PageEntry>();

	/**
	 * Depends on activity and userId, both set in onCreate, so it must not run before onCreate.
	 * The response goes to a TripUpdateRequestListener that holds this fragment.
	 */
	private void loadTrips() {
		TravellerLoadTripsRequest request = new TravellerLoadTripsRequest(
				activity, userId);
		activity.getSpiceManager().execute(request,
				new TripUpdateRequestListener(this));
	}

	public void btnActionOnClick(View v) {
		Intent addTripIntent = new Intent(activity,
				TravellerScheduleAddActivity.class);
		startActivity(addTripIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity type.
		activity = (TravellerPortalActivity) getActivity();
		SharedPreferences sharedPreference = activity.getSharedPreferences(
				"loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		// -1 is the fallback when no id is stored, and that value is passed on to the trip request
		// unchanged.
		userId = sharedPreference.getLong("userIdInServer", -1);
		// Each entry gets a title, the same colour and -1 for its third argument, plus a new page
		// fragment. Both entries are created on every onCreate.
		tabs.add(new PageEntry(getResources().getString(
				R.string.TravellerMyTripFragment_dividor_upcoming),
				getResources().getColor(R.color.ventoura_color), -1,
				TravellerTripsFragment.newInstance()));
		tabs.add(new PageEntry(getResources().getString(
				R.string.TravellerMyTripFragment_dividor_previous),
				getResources().getColor(R.color.ventoura_color), -1,
				TravellerPreviousTripsFragment.newInstance()));
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_traveller_mytrip,
				container, false);
		rootView.findViewById(R.id.btn_action).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click target is not passed on; btnActionOnClick ignores its
						// argument.
						btnActionOnClick(null);

					}
				});

		// A fresh request is issued every time the view is rebuilt, not only on first creation.
		loadTrips();

		return rootView;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		viewPager = (ViewPager) view
				.findViewById(R.id.fragment_traveller_mytrip_viewpager);
		// Pages are nested through the child fragment manager, so they live inside this fragment's
		// lifecycle.
		viewPager.setAdapter(new TravellerMyTripPagerAdapter(this,
				getChildFragmentManager()));
		slidingTabs = (SlidingTabLayout) view
				.findViewById(R.id.fragment_traveller_mytrip_sliding_tabs);
		// The adapter is set before the pager is handed to the tab layout.
		slidingTabs.setViewPager(viewPager);
		slidingTabs.setCustomTabColorizer(new IndicatorColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				// The indicator colour is the entry's getType() value, so position must be 0 or 1.
				return tabs.get(position).getType();
			}

		});

	}


}

/*
 * Shows the upcoming tab of the traveller's trips by reusing the parent fragment's list view,
 * popup and empty-state handling, and adding a long-press listener to its rows. Each start fetches
 * flight ads in the background through the activity's spice manager. Trips come from a
 * TripListLoadTask, kept in loadTask so that no second task is made while one is held. prepareList
 * then hands tripList to the parent's trips field and puts a targeted-ad row above the trips.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerLoadFlightAdsRequest;
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.Telrinex.Ventoura.JSONEntity.JSONFlightAds;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The upcoming tab of the traveller's trips: upcoming bookings and schedules from local data, with
 * the flight ads on top. Popup, delete and reload come from the previous tab.
 */
public class TravellerTripsFragment extends TravellerPreviousTripsFragment {

	BookingScheduleService tripService;
	List<Map<String, Object>> tripList;
	TripListLoadTask loadTask;
	QuickActionPopup contextMenu;

	public static TravellerTripsFragment newInstance() {
		return new TravellerTripsFragment();
	}

	/**
	 * Shows the parent's progress view while refreshing and hides it otherwise; it does nothing
	 * before that view exists.
	 */
	static void setRefreshing(TravellerTripsFragment fragment, boolean refreshing) {
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tripService = bookingService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnItemLongClickListener(new TripItemLongClickListener(this));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.getSpiceManager().execute(new TravellerLoadFlightAdsRequest(activity, userId), new TripLoadListener(this));
	}

	@Override
	public void loadTripsFromDB() {
		// A held task blocks new loads, so repeated calls while loadTask is set start nothing.
		if (loadTask == null) {
			loadTask = new TripListLoadTask(this);
			loadTask.execute();
		}
	}

	/**
	 * Hands the loaded list to the popup and delete paths and puts the flight ads on top.
	 */
	void prepareList() {
		// trips and tripList are the same list object, so the ad row added below also appears in
		// trips.
		trips = tripList;
		contextMenu = actionPopup;
		// This runs before the ad row is inserted, so the empty state reflects the trips alone.
		updateEmptyState();
		JSONFlightAds ads = ServiceProvider.getAdsService(activity).getFlightAdsFromLocalDB(userId);
		if (ads != null && ads.getJsonFlightAds() != null && !ads.getJsonFlightAds().isEmpty()) {
			Map<String, Object> adItem = new HashMap<String, Object>();
			// The ad row uses the same ITEMTYPE key as the trip rows; TripItemClickListener
			// ignores a TARGETED_AD row.
			adItem.put("ITEMTYPE", TravellerTripListViewItemType.TARGETED_AD);
			adItem.put("TARGETED_AD", ads.getJsonFlightAds());
			tripList.add(0, adItem);
		}
	}
}

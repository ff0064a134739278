/*
 * Rebuilds the fragment's trip list off the main thread from upcoming bookings and schedules
 * stored in the local database, then installs it in the list view on the main thread. Each row is
 * a map that holds an ITEMTYPE value plus the booking or schedule under a matching key. Schedule
 * rows also get their city image downloaded if it is not already on disk. The task clears the
 * fragment's loadTask field when it finishes, and TripLoadListener checks that field before
 * starting another task.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONBookingList;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerScheduleList;
import com.Telrinex.Ventoura.UI.adapter.TripListAdapter;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Util.CityImageHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TripListLoadTask extends AsyncTask<Void, Void, Void> {

	final TravellerTripsFragment fragment;
	// built off the main thread; the fragment gets it on the main thread, with its adapter
	private List<Map<String, Object>> tripList;

	TripListLoadTask(TravellerTripsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Without a trip service, tripList stays null and onPostExecute keeps the fragment's
		// existing list.
		if (fragment.tripService != null) {
			JSONBookingList bookingList = fragment.tripService.getTravellerUpcomingBookingsListFromDB(fragment.userId);
			JSONTravellerScheduleList travellerScheduleList = fragment.tripService.getTravellerUpcomingScheduleListFromDB(fragment.userId);
			
			tripList = new ArrayList<Map<String, Object>>();
			
			if (bookingList != null) {
				for(JSONBooking booking : bookingList.getBookings()) {
					Map<String, Object> tripItem = new HashMap<String, Object>();
					tripItem.put("ITEMTYPE", TravellerTripListViewItemType.BOOKING);
					tripItem.put("BOOKING", booking);
					tripList.add(tripItem);
				}
			}
			
			if (travellerScheduleList != null) {
				for (JSONTravellerSchedule schedule : travellerScheduleList.getTravellerScheduleList()) {
					Map<String, Object> tripItem = new HashMap<String, Object>();
					tripItem.put("ITEMTYPE", TravellerTripListViewItemType.TRAVELLER_SCHEDULE);
					tripItem.put("TRAVELLER_SCHEDULE", schedule);
					tripList.add(tripItem);
					
					// Download the city image only when it is not stored locally yet.
					try {
						// The download writes to this same folder/city.jpg path, so once a city's
						// image is downloaded, the exists check skips it on later loads.
						File file = new File(CityImageHelper.getCityImageFolder(fragment.activity) + "/" + schedule.getCity() + ".jpg");
						if (!file.exists()) {
							ImageDownloader.downloadImageFromUrl("http://images.example/cityImage/" + schedule.getCity() + ".jpg",
								CityImageHelper.getCityImageFolder(fragment.activity) + "/" + schedule.getCity() + ".jpg", false);
						}
					} catch (IOException e) {
						// An I/O failure for one city is only logged. The schedule row was already
						// added, so the list is still built.
						e.printStackTrace();
					}
				}
			}
			
			// Before sorting, all bookings come ahead of all schedules. The comparator's order
			// then interleaves them into one list.
			Collections.sort(tripList, new UpcomingTripDateComparator(fragment));
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Refreshing is cleared first, even when this run built no list.
		TravellerTripsFragment.setRefreshing(fragment, false);
		
		if (tripList != null) {
			fragment.tripList = tripList;
		}
		// prepareList runs before the new adapter is created. If this run built no list, it works
		// on the fragment's previous list.
		if (fragment.listView != null) {
			fragment.prepareList();
			
			fragment.adapter = new TripListAdapter(fragment.activity, fragment.tripList);
			fragment.listView.setAdapter(fragment.adapter);
		}
		
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}
		
		// Clearing this lets the next successful trip-load callback start a fresh task.
		fragment.loadTask = null;
	}

}

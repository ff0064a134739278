/*
 * Builds the previous-trips list off the main thread and hands it to the fragment on the main
 * thread. doInBackground reads the user's previous bookings and schedules from the local database
 * and wraps each in a map tagged by ITEMTYPE. It also downloads any missing city image for
 * schedules and sorts all entries by date. onPostExecute installs the list, refreshes the empty
 * state and adapter, hides the progress view and clears the fragment's task reference.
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

class TripsLoadTask extends AsyncTask<Void, Void, Void> {

	TripsLoadTask(
			TravellerPreviousTripsFragment travellerMyTripFragment2) {
		super();
		this.fragment = travellerMyTripFragment2;
	}
	final TravellerPreviousTripsFragment fragment;
	// built off the main thread; the fragment gets it on the main thread, with its adapter
	private List<Map<String, Object>> trips;

	@Override
	protected Void doInBackground(Void... params) {
		// With no booking service, trips stays null and onPostExecute keeps the fragment's current
		// list.
		if (fragment.bookingService != null){
			JSONBookingList bookings = 	fragment.bookingService.getTravellerPreviousBookingsListFromDB(fragment.userId);
			
    		JSONTravellerScheduleList schedules = fragment.bookingService.getTravellerPreviousScheduleListFromDB(fragment.userId);
			
			trips = new ArrayList<Map<String, Object>>();
			
			if (bookings != null){
				for (JSONBooking booking : bookings.getBookings()){
					// Each entry holds ITEMTYPE plus the object under a key named after its type,
					// the form that TripDateComparator, the long-press handler and the delete flow
					// read.
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ITEMTYPE", TravellerTripListViewItemType.BOOKING);
					item.put("BOOKING", booking);
					trips.add(item);
				}
			}
			
			if (schedules != null){
				for (JSONTravellerSchedule schedule : schedules.getTravellerScheduleList()){
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ITEMTYPE", TravellerTripListViewItemType.TRAVELLER_SCHEDULE);
					item.put("TRAVELLER_SCHEDULE", schedule);
					trips.add(item);
					
					try {
						// The city name becomes the file name, so city Paris maps to Paris.jpg in
						// the city image folder; the download runs only when that file is absent.
						File localImage = new File(CityImageHelper.getCityImageFolder(fragment.activity) + "/" + schedule.getCity() + ".jpg");
						if (!localImage.exists()){
							String remoteImageURL = "http://images.cityguide.example/cityImage/" + schedule.getCity()+ ".jpg";
							String localImagePath = CityImageHelper.getCityImageFolder(fragment.activity) + "/" + schedule.getCity() + ".jpg";
							ImageDownloader.downloadImageFromUrl(remoteImageURL, localImagePath, false);
						}
						
					} catch (IOException e) {
						// An IOException here is printed and skipped, so the schedule stays in the
						// list even without its image.
						e.printStackTrace();
					}
				}
			}
			
			// Sorting after both loops interleaves bookings and schedules by date instead of
			// keeping bookings first.
			Collections.sort(
					trips,
					new TripDateComparator(fragment));
			
		}
		
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		if (trips != null) {
			fragment.trips = trips;
		}
		// Without a list view only the data is stored; the adapter is built on a later load.
		if (fragment.listView != null){
			fragment.updateEmptyState();
			
			fragment.adapter = new TripListAdapter(fragment.activity, fragment.trips); 
			fragment.listView.setAdapter(fragment.adapter);
		}
		if (fragment.progressView != null){
			fragment.progressView.setVisibility(View.GONE);
		}
		// Clearing the reference marks the load as finished for the fragment.
		fragment.tripsTask = null;
	}
}

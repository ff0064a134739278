/*
 * Opens the screen for a tapped trip row by reading the row map's ITEMTYPE and passing the
 * matching entity to the next activity as a Serializable extra.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;
import com.Telrinex.Ventoura.UI.Activity.TravellerBookingStatusActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerScheduleUpdateActivity;

import java.util.Map;

/**
 * A booking row opens its status screen, a schedule row its update screen.
 */
class TripItemClickListener implements AdapterView.OnItemClickListener {

	final TravellerPreviousTripsFragment fragment;

	TripItemClickListener(TravellerPreviousTripsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row is a map that carries its type under ITEMTYPE and its entity under a key named
		// after that type.
		Map item = (Map) parent.getItemAtPosition(position);
		TravellerTripListViewItemType itemType = (TravellerTripListViewItemType) item.get("ITEMTYPE");
		Intent intent;
		if (itemType == TravellerTripListViewItemType.BOOKING) {
			intent = new Intent(fragment.activity, TravellerBookingStatusActivity.class);
			// The target activity gets the booking under the extra key jsonBooking.
			intent.putExtra("jsonBooking", (java.io.Serializable) item.get("BOOKING"));
		} else if (itemType == TravellerTripListViewItemType.TRAVELLER_SCHEDULE) {
			intent = new Intent(fragment.activity, TravellerScheduleUpdateActivity.class);
			// The schedule travels under the extra key jsonSchedule.
			intent.putExtra("jsonSchedule", (java.io.Serializable) item.get("TRAVELLER_SCHEDULE"));
		} else {
			// Any other row type, such as the targeted-ad row, starts nothing.
			return;
		}
		fragment.activity.startActivity(intent);
	}
}

/*
 * Handles long presses on the trips list. It reads each row's kind from the ITEMTYPE key of that
 * row's map in the fragment's trip list, and it opens the fragment's context menu only for
 * schedule rows.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;

import java.util.Map;

class TripItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final TravellerTripsFragment fragment;
	
	TripItemLongClickListener(TravellerTripsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// This is stored before the type check, so a long press on any row updates the selected
		// position, including a row that returns false.
		fragment.selectedPosition = position;
		
		TravellerTripListViewItemType itemType = (TravellerTripListViewItemType) ((Map) fragment.tripList.get(position)).get("ITEMTYPE");
		
		// Returning false leaves a booking's or an ad's long press unhandled. Only schedules open the
		// context menu.
		if (itemType != TravellerTripListViewItemType.TRAVELLER_SCHEDULE) {
			return false;
		}
		
		fragment.contextMenu.show(view);
		
		return true;
	}

}

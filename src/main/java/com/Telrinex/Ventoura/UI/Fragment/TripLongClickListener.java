/*
 * Long-press handler on the trips list: it records the pressed position in the fragment, then
 * opens the quick-action popup for schedule rows only.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;

import java.util.Map;

class TripLongClickListener implements AdapterView.OnItemLongClickListener {

	TripLongClickListener(
			TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment  = travellerMyTripFragment2;
		
	}
	final TravellerPreviousTripsFragment fragment;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the type check, so pressing a booking still replaces the selection that
		// the delete flow reads.
		fragment.selectedPosition = position;
		Map itemToBeDeleted = fragment.trips.get(fragment.selectedPosition);
		
		if ((TravellerTripListViewItemType)itemToBeDeleted.get("ITEMTYPE") == TravellerTripListViewItemType.BOOKING){
			// Returning false leaves the long press unconsumed for booking rows, so no popup
			// appears.
			return false;
		}
		else{
			fragment.actionPopup.show(view);
		}
		return true;	
	}
}

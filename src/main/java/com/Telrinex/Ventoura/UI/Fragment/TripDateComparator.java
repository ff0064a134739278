/*
 * Orders trip list entries by date, earliest first, for sorting the previous-trips list. Booking
 * entries use their tour date and every other entry uses its schedule start time. Both strings are
 * parsed as UTC through DateUtil and then compared.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

class TripDateComparator implements Comparator<Map<String, Object>>{

	TripDateComparator(
			TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
		
	}
	final TravellerPreviousTripsFragment fragment;
	@Override
	public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
		TravellerTripListViewItemType lhsItemType = (TravellerTripListViewItemType)lhs.get("ITEMTYPE"); 
		TravellerTripListViewItemType rhsItemType = (TravellerTripListViewItemType)rhs.get("ITEMTYPE"); 
		
		String x = null ;
		String y = null ;
		
		// Any item type other than BOOKING is treated as a schedule, so such a map must hold a
		// TRAVELLER_SCHEDULE value.
		if (lhsItemType == TravellerTripListViewItemType.BOOKING){
			x = ((JSONBooking)lhs.get("BOOKING")).getTourDate();
		}
		else{
			x = ((JSONTravellerSchedule)lhs.get("TRAVELLER_SCHEDULE")).getStartTime();
		}
		
		if (rhsItemType == TravellerTripListViewItemType.BOOKING){
			y = ((JSONBooking)rhs.get("BOOKING")).getTourDate();
		}
		else{
			y = ((JSONTravellerSchedule)rhs.get("TRAVELLER_SCHEDULE")).getStartTime();
		}
		
		try {
			Date lhsDate = DateUtil.fromStringToDate(x, TimeZone.getTimeZone("UTC"));
			Date rhsDate = DateUtil.fromStringToDate(y, TimeZone.getTimeZone("UTC"));
			
			// Dates equal to the millisecond return 0; Collections.sort is stable, so such entries
			// keep their insertion order.
			if (lhsDate.before(rhsDate)){
				return -1;
			}
			else if (lhsDate.after(rhsDate)){
				return 1;
			}
			else{
				return 0;
			}
		} catch (Exception e) {
			// If parsing or comparing throws, the trace is printed and the pair counts as equal.
			e.printStackTrace();
		}

		return 0;
	}

}

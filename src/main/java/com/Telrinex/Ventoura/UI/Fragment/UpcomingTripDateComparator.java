/*
 * Orders trip rows by date, earliest first, whatever their type. A booking row is dated by its
 * tour date and a schedule row by its start time; both strings are read in UTC so the two kinds
 * compare on one time line.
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

//Sorted by tour date or schedule start time.
class UpcomingTripDateComparator implements Comparator<Map<String, Object>> {
	
	final TravellerTripsFragment fragment;
	
	UpcomingTripDateComparator(TravellerTripsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
		
		// Each map needs ITEMTYPE and the entity under the matching key, as TripListLoadTask
		// builds them. Any type other than BOOKING is read as a schedule.
		TravellerTripListViewItemType lhsItemType = (TravellerTripListViewItemType) lhs.get("ITEMTYPE");
		TravellerTripListViewItemType rhsItemType = (TravellerTripListViewItemType) rhs.get("ITEMTYPE");
		
		// Bookings are compared by tour date and schedules by start time, both parsed as UTC.
		String lhsTourDate = lhsItemType == TravellerTripListViewItemType.BOOKING ? ((JSONBooking) lhs.get("BOOKING")).getTourDate() : ((JSONTravellerSchedule) lhs.get("TRAVELLER_SCHEDULE")).getStartTime();
		String rhsTourDate = rhsItemType == TravellerTripListViewItemType.BOOKING ? ((JSONBooking) rhs.get("BOOKING")).getTourDate() : ((JSONTravellerSchedule) rhs.get("TRAVELLER_SCHEDULE")).getStartTime();
		
		try {
			Date lhsDate = DateUtil.fromStringToDate(lhsTourDate, TimeZone.getTimeZone("UTC"));
			Date rhsDate = DateUtil.fromStringToDate(rhsTourDate, TimeZone.getTimeZone("UTC"));
			
			// A booking touring on the 3rd returns -1 against a schedule starting on the 5th, so
			// it sorts first.
			if (lhsDate.before(rhsDate)) return -1;
			else if (lhsDate.after(rhsDate)) return 1;
			else return 0;
		} catch (Exception e) {
			// An item whose date cannot be read compares equal to every other item.
			e.printStackTrace();
		}
		
		return 0;
	}

}

/*
 * Declares the traveller booking and schedule operations.
 * ServiceProvider.getTravellerBookingScheduleService returns a TravellerTripClient built on the
 * shared database as the implementation, and the interface also takes DbAvailabilityChecker's
 * members. Lists come back as the JSON wrapper types, a single booking as JSONBooking, and boolean
 * results report success to the caller.
 */
package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONBookingList;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerScheduleList;

import java.util.Set;

/**
 * Interfaces which is responsible for
 * a traveller's bookings and trip schedules.
 */
public interface BookingScheduleService extends DbAvailabilityChecker {

    JSONBooking getTravellerBookingNeedReviewFromDB(long travellerId);

    boolean createBooking(JSONBooking booking);

    boolean getTravellerBookingsListFromServer(long travellerId);

    JSONBookingList getTravellerPreviousBookingsListFromDB(long travellerId);

    JSONBookingList getTravellerUpcomingBookingsListFromDB(long travellerId);

    JSONBookingList getTravellerNeedReminderBookingsListFromDB(long travellerId);

    JSONTravellerScheduleList getTravellerPreviousScheduleListFromDB(long travellerId);

    JSONTravellerScheduleList getTravellerUpcomingScheduleListFromDB(long travellerId);

    boolean createTravellerSchedule(JSONTravellerSchedule schedule);

    boolean updateTravellerSchedule(JSONTravellerSchedule schedule);

    boolean deleteTravellerSchdeule(long travellerId, long scheduleId);

    boolean getTravellerScheduleListFromServer(long travellerId);

    Set<Integer> getVentouraingCitiesSet(long travellerId);

    int getTravellerTripBadgeNumber(long travellerId);

    boolean hasBookingsByTravellerGuidePair(long travellerId, long guideId);

    boolean travellerUpdateBookingStatus(long travellerId, long bookingId, int bookingStatus);
}

package com.Telrinex.Ventoura.Ghost.guide;

import android.database.Cursor;

import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONBookingList;

/**
 * Interfaces which is responsible for
 * booking relevant stuff.
 */
public interface BookingRepository extends DbAvailabilityChecker {

    /**
     * @param guideId logged in user id
     * @return true if success, false otherwise
     */
    boolean getGuideBookingListFromServer(long guideId);

    /**
     * @param guideId logged in guide id
     * @return booking list database cursor giving by the database
     */
    Cursor getGuideUpcomingBookingsListCursorFromDB(long guideId);

    /**
     * @param guideId logged in guide id
     * @return booking list database cursor giving by database
     */
    Cursor getGuidePreviousBookingsListCursorFromDB(long guideId);


    /**
     * Get guide booking badge number
     *
     * @param guideId logged in guide id
     * @return value printed in the booking badge
     */
    int getGuideBookingBadgeNumber(long guideId);

    /**
     * Guide update booking status
     *
     * @param guideId logged in guide id
     * @param bookingId booking id
     * @param status new booking status
     * @return true if successfully updated,
     * false if any anomaly happened
     */
    boolean guideUpdateBookingStatus(long guideId, long bookingId, int status);


    /**
     * Consume database cursor, will return a single booking
     *
     * @param cursor booking cursor
     * @return booking object
     */
    JSONBooking getBookingFromCursor(Cursor cursor);

    /**
     * Sometimes we will need a single booking object instead of list
     *
     * @param bookingId booking id
     * @return single booking object
     */
    JSONBooking getSingleBookingByIdFromDB(long bookingId);

    /**
     * Get need reminder booking list from the database
     *
     * @param guideId logged in guide id
     * @return list of booking JSONEntity
     */
    JSONBookingList getGuideNeedReminderBookingsListFromDB(long guideId);

    /**
     * Get a single booking based on booking id
     * from the server, not from local database
     *
     * @param bookingId - booking id
     */
    JSONBooking getSingleBookingFromServer(long bookingId);
}

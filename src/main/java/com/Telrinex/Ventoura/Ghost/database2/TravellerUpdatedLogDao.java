/*
 * Maps traveller rows of TRAVELLER_UPDATED_LOG for UpdatedLogDao, which finds rows by travellerId
 * and sets one column at a time. This class supplies the zeroed row, the positional insert and the
 * mapping by column name.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;

public class TravellerUpdatedLogDao extends UpdatedLogDao<TravellerUpdatedLog> {

    public TravellerUpdatedLogDao(SQLiteDatabase db) {
        super(db, "TRAVELLER_UPDATED_LOG", "travellerId");
    }

    @Override
    protected TravellerUpdatedLog newLog(long travellerId) {
        // A row with every time at 0, inserted the first time any column is set for this
        // traveller.
        return new TravellerUpdatedLog(travellerId, 0);
    }

    @Override
    public void save(TravellerUpdatedLog log) {
        // Values are positional in the order profile, gallery, tours, bookings, matches, settings,
        // so that order must match the table's columns. Reads go by name, so they do not depend on
        // it.
        database.execSQL("INSERT INTO TRAVELLER_UPDATED_LOG VALUES(null, ?, ?, ?, ?, ?, ?, ?)", new Object[] {log.getTravellerId(),
                log.getProfileLastUpdated(), log.getGalleryLastUpdated(), log.getToursLastUpdated(),
                log.getBookingsLastUpdated(), log.getMatchesLastUpdated(), log.getSettingsLastUpdated()});
    }

    @Override
    public TravellerUpdatedLog loadSingleEntityFromCursor(Cursor cursor) {
        TravellerUpdatedLog log = new TravellerUpdatedLog();
        log.setId(cursor.getLong(cursor.getColumnIndex("id")));
        log.setTravellerId(cursor.getLong(cursor.getColumnIndex("travellerId")));
        log.setProfileLastUpdated(cursor.getLong(cursor.getColumnIndex("profileUpdated")));
        log.setGalleryLastUpdated(cursor.getLong(cursor.getColumnIndex("galleryUpdated")));
        log.setBookingsLastUpdated(cursor.getLong(cursor.getColumnIndex("bookingsUpdated")));
        // Tours times come from the toursUpdated column, the traveller counterpart of the guide's
        // reviewsUpdated.
        log.setToursLastUpdated(cursor.getLong(cursor.getColumnIndex("toursUpdated")));
        log.setMatchesLastUpdated(cursor.getLong(cursor.getColumnIndex("matchesUpdated")));
        log.setSettingsLastUpdated(cursor.getLong(cursor.getColumnIndex("settingsUpdated")));
        return log;
    }
}

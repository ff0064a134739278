package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;

/**
 * TRAVELLER_UPDATED_LOG: one row a traveller, the server's Last-Modified time (ms) of each part of its data.
 */
public class TravellerUpdatedLogDao extends BaseDao<TravellerUpdatedLog> {
    private SQLiteDatabase database;

    public TravellerUpdatedLogDao(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    /**
     * Returns null when nothing matches; otherwise the first row.
     */
    public TravellerUpdatedLog findOne(String where) {
        TravellerUpdatedLog result = null;
        Cursor cursor = getQueryCursor(where, "TRAVELLER_UPDATED_LOG");
        if (cursor.moveToFirst()) {
            result = loadSingleEntityFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Sets one column of the traveller's row, adding the row first when it is absent.
     */
    public void updateUpdatedLog(String column, long time, long travellerId) {
        if (findOne(" where travellerId=" + travellerId) == null) {
            save(new TravellerUpdatedLog(travellerId, 0));
        }
        database.execSQL("update TRAVELLER_UPDATED_LOG set " + column + "=? where travellerId=?", new Object[] {time, travellerId});
    }

    @Override
    public void save(TravellerUpdatedLog log) {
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
        log.setToursLastUpdated(cursor.getLong(cursor.getColumnIndex("toursUpdated")));
        log.setMatchesLastUpdated(cursor.getLong(cursor.getColumnIndex("matchesUpdated")));
        log.setSettingsLastUpdated(cursor.getLong(cursor.getColumnIndex("settingsUpdated")));
        return log;
    }
}

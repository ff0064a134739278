/*
 * Maps guide rows of GUIDE_UPDATED_LOG. UpdatedLogDao finds rows by guideId and sets single
 * columns, while this class supplies the zeroed row, the insert and the row-to-entity mapping.
 * Column names end in "Updated", while the entity's fields end in "LastUpdated".
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;

public class GuideUpdatedLogDao extends UpdatedLogDao<GuideUpdatedLog> {

    public GuideUpdatedLogDao(SQLiteDatabase db) {
        super(db, "GUIDE_UPDATED_LOG", "guideId");
    }

    @Override
    protected GuideUpdatedLog newLog(long guideId) {
        // With all times at 0, a guide with no row yet counts as never having had anything
        // updated, so updateUpdatedLog changes only the column it was given.
        return new GuideUpdatedLog(guideId, 0);
    }

    @Override
    public void save(GuideUpdatedLog log) {
        // Null is passed for id so the table supplies it, and the remaining values must follow the
        // table's column order. Each call adds a row, which is why updateUpdatedLog checks for an
        // existing row first.
        database.execSQL("INSERT INTO GUIDE_UPDATED_LOG VALUES(null, ?, ?, ?, ?, ?, ?, ?)", new Object[] {log.getGuideId(),
                log.getProfileLastUpdated(), log.getGalleryLastUpdated(), log.getBookingsLastUpdated(),
                log.getReviewLastUpdated(), log.getMatchesLastUpdated(), log.getSettingsLastUpdated()});
    }

    @Override
    public GuideUpdatedLog loadSingleEntityFromCursor(Cursor cursor) {
        GuideUpdatedLog log = new GuideUpdatedLog();
        log.setId(cursor.getLong(cursor.getColumnIndex("id")));
        log.setGuideId(cursor.getLong(cursor.getColumnIndex("guideId")));
        // Each time is read by its column name, e.g. profileUpdated into profileLastUpdated,
        // independent of column order.
        log.setProfileLastUpdated(cursor.getLong(cursor.getColumnIndex("profileUpdated")));
        log.setGalleryLastUpdated(cursor.getLong(cursor.getColumnIndex("galleryUpdated")));
        log.setBookingsLastUpdated(cursor.getLong(cursor.getColumnIndex("bookingsUpdated")));
        log.setReviewLastUpdated(cursor.getLong(cursor.getColumnIndex("reviewsUpdated")));
        log.setMatchesLastUpdated(cursor.getLong(cursor.getColumnIndex("matchesUpdated")));
        log.setSettingsLastUpdated(cursor.getLong(cursor.getColumnIndex("settingsUpdated")));
        return log;
    }
}

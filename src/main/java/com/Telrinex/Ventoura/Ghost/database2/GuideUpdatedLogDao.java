package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;

/**
 * GUIDE_UPDATED_LOG: one row a guide, the server's Last-Modified time (ms) of each part of its data.
 */
public class GuideUpdatedLogDao extends BaseDao<GuideUpdatedLog> {
    private SQLiteDatabase database;

    public GuideUpdatedLogDao(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    /**
     * Returns null when nothing matches; otherwise the first row.
     */
    public GuideUpdatedLog findOne(String where) {
        GuideUpdatedLog result = null;
        Cursor cursor = getQueryCursor(where, "GUIDE_UPDATED_LOG");
        if (cursor.moveToFirst()) {
            result = loadSingleEntityFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Sets one column of the guide's row, adding the row first when it is absent.
     */
    public void updateUpdatedLog(String column, long time, long guideId) {
        if (findOne(" where guideId=" + guideId) == null) {
            save(new GuideUpdatedLog(guideId, 0));
        }
        database.execSQL("update GUIDE_UPDATED_LOG set " + column + "=? where guideId=?", new Object[] {time, guideId});
    }

    @Override
    public void save(GuideUpdatedLog log) {
        database.execSQL("INSERT INTO GUIDE_UPDATED_LOG VALUES(null, ?, ?, ?, ?, ?, ?, ?)", new Object[] {log.getGuideId(),
                log.getProfileLastUpdated(), log.getGalleryLastUpdated(), log.getBookingsLastUpdated(),
                log.getReviewLastUpdated(), log.getMatchesLastUpdated(), log.getSettingsLastUpdated()});
    }

    @Override
    public GuideUpdatedLog loadSingleEntityFromCursor(Cursor cursor) {
        GuideUpdatedLog log = new GuideUpdatedLog();
        log.setId(cursor.getLong(cursor.getColumnIndex("id")));
        log.setGuideId(cursor.getLong(cursor.getColumnIndex("guideId")));
        log.setProfileLastUpdated(cursor.getLong(cursor.getColumnIndex("profileUpdated")));
        log.setGalleryLastUpdated(cursor.getLong(cursor.getColumnIndex("galleryUpdated")));
        log.setBookingsLastUpdated(cursor.getLong(cursor.getColumnIndex("bookingsUpdated")));
        log.setReviewLastUpdated(cursor.getLong(cursor.getColumnIndex("reviewsUpdated")));
        log.setMatchesLastUpdated(cursor.getLong(cursor.getColumnIndex("matchesUpdated")));
        log.setSettingsLastUpdated(cursor.getLong(cursor.getColumnIndex("settingsUpdated")));
        return log;
    }
}

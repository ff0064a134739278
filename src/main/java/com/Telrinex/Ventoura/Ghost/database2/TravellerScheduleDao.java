/*
 * Stores a traveller's trip schedules in TRAVELLER_SCHEDULE, each with a city, a country and start
 * and end time strings. Rows are inserted one at a time with save and changed by id with update.
 * They are read back as entities through findMany, or as a set of distinct upcoming city ids.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TravellerScheduleDao extends BaseDao<JSONTravellerSchedule> {
    private SQLiteDatabase database;

    public TravellerScheduleDao(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    public void deleteMany(String where) {
        delete(where, "TRAVELLER_SCHEDULE");
    }

    public List<JSONTravellerSchedule> findMany(String where) {
        Cursor cursor = getQueryCursor(where, "TRAVELLER_SCHEDULE");
        List<JSONTravellerSchedule> list = loadListEntityFromCursor(cursor);
        cursor.close();
        return list;
    }

    /**
     * Collects the distinct city ids of this traveller's schedules whose endTime is on or after
     * the point returned by DateUtil.getPreviousUpcomingDatePoint(). With no match the set is
     * empty.
     */
    public Set<Integer> getCitySetsOfUpcomingSchedules(long travellerId) {
        Set<Integer> hs = new HashSet<Integer>();
        // endTime is compared as quoted text, so the test follows time order only when the stored
        // values and the reference point share one sortable format.
        String  sql = " where travellerId=" + travellerId + " AND endTime>='" + DateUtil.getPreviousUpcomingDatePoint() +"'";
        Cursor cursor = database.rawQuery("SELECT distinct city FROM TRAVELLER_SCHEDULE" + sql + ";", null);
        while (cursor.moveToNext()) {
            Integer i = cursor.getInt(0);
            hs.add(i);
        }
        cursor.close();
        return hs;
    }


    @Override
    public JSONTravellerSchedule loadSingleEntityFromCursor(Cursor cursor) {
        JSONTravellerSchedule entity = new JSONTravellerSchedule();
        entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
        entity.setTravellerId(cursor.getLong(cursor.getColumnIndex("travellerId")));
        entity.setCity(cursor.getInt(cursor.getColumnIndex("city")));
        entity.setCountry(cursor.getInt(cursor.getColumnIndex("country")));
        entity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
        entity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
        return entity;
    }

    @Override
    public void save(JSONTravellerSchedule entity) {
        try {
            // The values are bound by position in the order id, travellerId, startTime, endTime,
            // city, country. Insert errors are printed, not thrown.
            database.execSQL("INSERT INTO TRAVELLER_SCHEDULE VALUES(?, ?, ?, ?, ?, ?)"
                    , new Object[]{entity.getId(), entity.getTravellerId(), entity.getStartTime(), entity.getEndTime(), entity.getCity(), entity.getCountry()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(JSONTravellerSchedule entity) {
        ContentValues values = new ContentValues();
        values.put("startTime", entity.getStartTime());
        values.put("endTime", entity.getEndTime());
        values.put("city", entity.getCity());
        values.put("country", entity.getCountry());
        // Only the row with this id changes. Its travellerId stays as stored, while startTime,
        // endTime, city and country are overwritten from the entity.
        String whereClause = "id="+entity.getId();
        database.update("TRAVELLER_SCHEDULE", values, whereClause, null);
    }
}

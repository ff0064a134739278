/*
 * Caches traveller profiles in TRAVELLER_PROFILE and records in TRAVELLER_UPDATED_LOG the server's
 * Last-Modified time for each saved profile. save(JSONTravellerProfile, HttpResponse) parses that
 * header, inserts the profile, then creates or advances the log row for the traveller. findOne and
 * loadSingleEntityFromCursor read a profile back, and updateTravellerActiveStatus changes the
 * active flag in place.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.Util.DateUtil;

import org.apache.http.HttpResponse;

public class TravellerProfileDao extends BaseDao<JSONTravellerProfile>{
    private SQLiteDatabase database;

    public TravellerProfileDao(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    public void deleteMany(String where) {
        delete(where, "TRAVELLER_PROFILE");
    }

    /**
     * Returns null when nothing matches; otherwise it loads only the first matching row.
     */
    public JSONTravellerProfile findOne(String where) {
        JSONTravellerProfile result = null;
        Cursor cursor = getQueryCursor(where, "TRAVELLER_PROFILE");
        if (cursor.getCount() == 0) {
            result = null;
        } else {
            cursor.moveToFirst();
            result = loadSingleEntityFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public JSONTravellerProfile loadSingleEntityFromCursor(Cursor cursor) {
        JSONTravellerProfile entity = new JSONTravellerProfile();
        entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
        entity.setTravellerFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
        entity.setTravellerLastname(cursor.getString(cursor.getColumnIndex("lastname")));
        // Gender 0 reads as male and anything else as female; isActive below counts only 1 as
        // true.
        if (cursor.getInt(cursor.getColumnIndex("gender")) == 0) {
            entity.setGender(Gender.MALE);
        } else {
            entity.setGender(Gender.FEMALE);
        }
        entity.setAge(cursor.getInt(cursor.getColumnIndex("age")));
        entity.setFacebookAccountName(cursor.getString(cursor.getColumnIndex("facebookAccountName")));
        entity.setCountry(cursor.getInt(cursor.getColumnIndex("country")));
        entity.setCity(cursor.getInt(cursor.getColumnIndex("city")));
        entity.setTextBiography(cursor.getString(cursor.getColumnIndex("biography")));
        if (cursor.getInt(cursor.getColumnIndex("isActive")) == 1) {
            entity.setActive(true);
        } else {
            entity.setActive(false);
        }
        return entity;
    }

    @Override
    @Deprecated
    public void save(JSONTravellerProfile entity) {
        // Profiles need the Last-Modified header; use save(JSONTravellerProfile, HttpResponse)
    }

    public void save(JSONTravellerProfile entity, HttpResponse response) {
        try {    // Save the profileUpdated time local in traveller traveller_updated_log
            // Parsing comes first. If the header is absent, getFirstHeader returns null and the
            // call throws, so neither the profile nor the log is written.
            long profileLastUpdated = DateUtil.fromStringToDate_GMT(response.getFirstHeader("Last-Modified").getValue()).getTime();

            // Ten values are bound by position in the table's column order, with the active flag
            // stored as 1 or 0.
            database.execSQL("INSERT INTO TRAVELLER_PROFILE VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {entity.getId(), entity.getTravellerFirstname(), entity.getTravellerLastname(),
                    entity.getGender().getNumVal(), entity.getAge(), entity.getFacebookAccountName(), entity.getCountry(), entity.getCity(), entity.getTextBiography(), entity.isActive()? 1:0});

            // The where argument carries its own leading "where" keyword.
            Cursor c = this.getQueryCursor(" where travellerId=" + entity.getId(), "TRAVELLER_UPDATED_LOG");
            // The first save for a traveller creates the log row with a null first value, the
            // profile time, and five further columns set to 0.
            if (c.getCount() == 0) {  // Not find
                TravellerUpdatedLog log = new TravellerUpdatedLog(entity.getId(), profileLastUpdated);
                database.execSQL("INSERT INTO TRAVELLER_UPDATED_LOG VALUES(null, ?, ?, ?, ?, ?, ?, ?)", new Object[] {log.getTravellerId(), log.getProfileLastUpdated(),
                        0, 0, 0, 0, 0});
            } else {   // remember to check the updated late and earlier
                // The extra condition keeps the stored time from moving backwards. With 2000
                // stored, a header time of 3000 replaces it, while 1500 leaves it unchanged.
                executeRawQuery("update TRAVELLER_UPDATED_LOG set profileUpdated=" + profileLastUpdated + " where travellerId=" + entity.getId() + " AND profileUpdated < " + profileLastUpdated);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pass 1 for active, since the loader reads only 1 as active. The value is written inside
     * quotes in the SQL text.
     */
    public void updateTravellerActiveStatus(long travellerId, int isActive) {
        String sql = " update TRAVELLER_PROFILE set isActive='" + isActive + "'  where id=" + travellerId;
        database.execSQL(sql);
    }
}

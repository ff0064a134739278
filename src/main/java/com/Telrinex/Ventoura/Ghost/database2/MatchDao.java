/*
 * Keeps a per-owner list of matched users in the MATCHES table, where each row is keyed by the
 * owner's id and role plus the matched user's id and role. Rows are written with save(JSONMatch,
 * long, int) or saveAll. They are read back through findMany, findOne or a raw cursor. Two update
 * methods change the pinned flag and the last message time of existing rows.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;

import java.util.List;

public class MatchDao extends BaseDao<JSONMatch> {

    /**
     * Same handle that is given to BaseDao; it is used directly for inserts and updates.
     */
    private SQLiteDatabase database;


    public MatchDao(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    public void deleteMany(String where) {
        delete(where, "MATCHES");
    }

    public List<JSONMatch> findMany(String where) {
        List<JSONMatch> result = null;
        Cursor cursor = getQueryCursor(where, "MATCHES");
        result = loadListEntityFromCursor(cursor);
        cursor.close();
        return result;
    }

    public JSONMatch findOne(String where) {
        JSONMatch result = null;
        Cursor cursor = getQueryCursor(where, "MATCHES");

        // With no match the result is null; with several matches only the first row is loaded.
        if (cursor.getCount() == 0){
           result = null;
        } else {
            cursor.moveToFirst();
            result = loadSingleEntityFromCursor(cursor);
        }
        cursor.close();

        return result;
    }

    /**
     * The cursor is returned still open, so the caller must close it.
     */
    public Cursor getMatchCursor(String where) {
        return getQueryCursor(where, "MATCHES");
    }

    @Override
    public JSONMatch loadSingleEntityFromCursor(Cursor cursor) {
        JSONMatch entity = new JSONMatch();
        entity.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
        entity.setCity(cursor.getInt(cursor.getColumnIndex("city")));
        entity.setCountry(cursor.getInt(cursor.getColumnIndex("country")));
        entity.setUserFirstname(cursor.getString(cursor.getColumnIndex("userFirstname")));
        // Any stored role other than the guide value is read as TRAVELLER.
        if (cursor.getInt(cursor.getColumnIndex("userRole")) == UserRole.GUIDE.getNumVal()) {
            entity.setUserRole(UserRole.GUIDE);
        } else {
            entity.setUserRole(UserRole.TRAVELLER);
        }
        entity.setTimeMatched(cursor.getString(cursor.getColumnIndex("timeMatched")));
        // Gender 0 is male, and any other value is female.
        if (cursor.getInt(cursor.getColumnIndex("gender")) == 0) {
            entity.setGender(Gender.MALE);
        } else {
            entity.setGender(Gender.FEMALE);
        }

        entity.setAge(cursor.getInt(cursor.getColumnIndex("age")));
        entity.setStickTop(cursor.getInt(cursor.getColumnIndex("stickTop")));
        return entity;
    }

    @Override
    public void save(JSONMatch entity) {
        // Matches need their owner; use save(JSONMatch, long, int)
    }

    public void save(JSONMatch entity, long ownerID, int ownerRole) {
        try {
            // Twelve values are bound by position: the owner id and role come first, then the
            // match fields with enums stored as their numeric values. New rows get null and 0 in
            // the last two slots. Errors are printed, not thrown.
            database.execSQL("INSERT INTO MATCHES VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {ownerID, ownerRole,entity.getUserId(), entity.getUserRole().getNumVal(), entity.getUserFirstname()
                            , entity.getTimeMatched(), entity.getCity(), entity.getCountry()
                            , entity.getGender().getNumVal(), entity.getAge(), null, 0});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAll(List<JSONMatch> list, long ownerID, int ownerRole) {
        // Each insert is independent, so a failing row is skipped and the rest are still written.
        for (JSONMatch match : list) {
            save(match, ownerID, ownerRole);
        }
    }

    /**
     * Pins one matched user. For owner 5, owner role 1, user role 0 and user 42, the first update
     * sets stickTop=0 on every row matching "ownerId=5 and ownerRole=1 and userRole=0". The same
     * clause plus " and userId=42" then sets that one row to 1. Clearing must come first, or it
     * would reset the pinned row.
     */
    public void setStickyToTop(long ownerId, int ownerRole, long userId, int userRole) {
        ContentValues values = new ContentValues();
        values.put("stickTop" , 0);

        String whereClause = "ownerId="+ownerId+ " and ownerRole="+ownerRole+" and userRole="+ userRole;
        database.update("MATCHES",values,whereClause,null);

        values.clear();
        values.put("stickTop",1);
        whereClause += " and userId=" + userId;
        database.update("MATCHES",values,whereClause,null);
    }

    public void updateLastMessageTime(long ownerId, int ownerRole, long userId, int userRole, String lastMessageTime) {
        ContentValues values = new ContentValues();
        values.put("lastMessageTime", lastMessageTime);

        String whereClause = "ownerId="+ownerId+ " and ownerRole="+ownerRole+" and userId="+ userId+" and userRole="+userRole;
        database.update("MATCHES",values,whereClause,null);
    }
}

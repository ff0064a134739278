/*
 * Stores the head image of each matched user in TABLE_MATCH_HEAD_IMAGE, where deleteMany treats
 * the content column as a local file path. Rows are keyed by owner id and role plus the matched
 * user's id and role, and update uses that key. deleteMany removes the files before it removes the
 * rows.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;

import java.io.File;
import java.util.List;

public class MatchHeadImageDao extends BaseDao<ImageMatch> {
    private SQLiteDatabase database;

    public MatchHeadImageDao(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    public void deleteMany(String where) {

        // Rows are loaded first so their file paths are known before the rows are gone. Paths
        // whose file no longer exists are skipped, and the result of a file delete is ignored.
        List<ImageMatch> list = findMany(where);
        if (list != null && list.size() > 0) {
            for (ImageMatch imageHead : list) {
                File f = new File(imageHead.getImageContent());
                if (f.exists()) {
                    f.delete();
                }
            }
        // Rows are deleted only when at least one row matched, so an empty result leaves the table
        // untouched.
        delete(where, "TABLE_MATCH_HEAD_IMAGE");
        }
    }

    public List<ImageMatch> findMany(String where) {
        Cursor cursor = getQueryCursor(where, "TABLE_MATCH_HEAD_IMAGE");
        List<ImageMatch> list = loadListEntityFromCursor(cursor);
        cursor.close();
        return list;
    }

    public ImageMatch findOne(String where) {
        ImageMatch result = null;
        Cursor cursor = getQueryCursor(where, "TABLE_MATCH_HEAD_IMAGE");
        if (cursor.getCount() == 0) {
            result = null;
        } else {
            cursor.moveToFirst();
            result = loadSingleEntityFromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * True when the query returns at least one row.
     */
    public boolean ifEntityExists(String where) {
        boolean result = false;
        Cursor cursor = getQueryCursor(where, "TABLE_MATCH_HEAD_IMAGE");
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    @Override
    public ImageMatch loadSingleEntityFromCursor(Cursor cursor) {
        ImageMatch entity = new ImageMatch();
        entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
        entity.setOwnerId(cursor.getLong(cursor.getColumnIndex("ownerId")));
        // Roles are turned back into enums by their position in UserRole.values(), so the stored
        // int must be a valid index into that array or this throws.
        entity.setOwnerRole(UserRole.values()[cursor.getInt(cursor.getColumnIndex("ownerRole"))]);
        entity.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
        entity.setUserRole(UserRole.values()[cursor.getInt(cursor.getColumnIndex("userRole"))]);
        entity.setImageContent(cursor.getString(cursor.getColumnIndex("content")));
        return entity;
    }

    @Override
    public void save(ImageMatch entity) {
        try {
            // Six values are bound by position, with the roles written through getNumVal. Insert
            // errors are printed, not thrown.
            database.execSQL("INSERT INTO TABLE_MATCH_HEAD_IMAGE"
                            + " VALUES(?, ?, ?, ?, ?, ?)",
                    new Object[]{entity.getId(), entity.getOwnerId(), entity.getOwnerRole().getNumVal(), entity.getUserId(), entity.getUserRole().getNumVal(), entity.getImageContent()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(ImageMatch img) {
        ContentValues val = new ContentValues();
        val.put("content", img.getImageContent());
        // Matches on the owner and user key rather than on id. For example, owner 3 as role 1 and
        // user 8 as role 0 give "ownerId=3 AND ownerRole=1 AND userId=8 AND userRole=0", and every
        // row with that key gets the new path.
        String whereClause = "ownerId="+img.getOwnerId()+" AND ownerRole="+img.getOwnerRole().getNumVal()+" AND userId="+img.getUserId()+" AND userRole="+img.getUserRole().getNumVal();
        database.update("TABLE_MATCH_HEAD_IMAGE", val ,whereClause , null);
    }
}

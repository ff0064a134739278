/*
 * Subclasses give the table, the owner column and how to build, insert and read a row. This base
 * finds a user's row and sets one time column at a time, adding a zeroed row on first use.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Ghost.database.BaseDao;

/**
 * An *_UPDATED_LOG table: one row a user, the server's Last-Modified time (ms) of each part of the
 * user's data.
 */
public abstract class UpdatedLogDao<T> extends BaseDao<T> {
    /**
     * Protected so that subclasses' save can run their inserts; it is the same handle passed to
     * BaseDao.
     */
    protected SQLiteDatabase database;
    private String table;
    private String ownerColumn;

    protected UpdatedLogDao(SQLiteDatabase db, String table, String ownerColumn) {
        super(db);
        this.database = db;
        this.table = table;
        this.ownerColumn = ownerColumn;
    }

    // a row with every time at 0
    protected abstract T newLog(long ownerId);

    /**
     * Returns null when nothing matches; otherwise the first row.
     */
    public T findOne(String where, Object... values) {
        return findFirst(where, table, values);
    }

    /**
     * Sets one column of the user's row, adding the row first when it is absent.
     */
    public void updateUpdatedLog(String column, long time, long ownerId) {
        // For example, updateUpdatedLog("galleryUpdated", 1500, 7) for user 7 with no row first
        // inserts a zeroed row, then sets galleryUpdated to 1500. The column name is placed into
        // the SQL text, not bound, so it must be a real column.
        if (findOne(" where " + ownerColumn + "=?", ownerId) == null) {
            save(newLog(ownerId));
        }
        database.execSQL("update " + table + " set " + column + "=? where " + ownerColumn + "=?", new Object[] {time, ownerId});
    }
}

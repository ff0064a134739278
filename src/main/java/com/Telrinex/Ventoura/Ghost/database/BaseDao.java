/*
 * Shared table access for the DAOs. Subclasses supply save and loadSingleEntityFromCursor, and
 * this base turns a table name, a query tail and values into raw SQL on one database handle. Reads
 * go through getQueryCursor, and findFirst or loadListEntityFromCursor map its rows into entities
 * one at a time.
 */
package com.Telrinex.Ventoura.Ghost.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared table access of the DAOs. A where argument is the tail of the query as the callers write
 * it (" where ...", " order by ...") or null for the whole table.
 */
public abstract class BaseDao<T> implements EntityStore<T> {
	private SQLiteDatabase database;

	public BaseDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Every row also carries the "_id" column that CursorAdapter requires. The where clause may
	 * hold "?" placeholders for the values given.
	 */
	public Cursor getQueryCursor(String where, String table, Object... values) {
		// Every value is bound as text through String.valueOf; for example, a long 42 becomes
		// "42", and a null value becomes the text "null", not SQL NULL.
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		// The tail is appended with no space added, so it must begin with one, e.g. " where id=?".
		return database.rawQuery("select rowid AS _id, * from " + table + (where == null ? "" : where), args);
	}

	// the first matching row, or null
	protected T findFirst(String where, String table, Object... values) {
		T result = null;
		Cursor cursor = getQueryCursor(where, table, values);
		// moveToFirst returns false on an empty result, which leaves the result null.
		if (cursor.moveToFirst()) {
			result = loadSingleEntityFromCursor(cursor);
		}
		cursor.close();
		return result;
	}

	public void delete(String where, String table, Object... values) {
		// Unlike queries, values are bound as the objects given. A null where clause deletes every
		// row of the table.
		database.execSQL("delete from " + table + (where == null ? "" : where), values);
	}

	// reads every row from the cursor's current position on; the caller closes the cursor
	public List<T> loadListEntityFromCursor(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		// A fresh cursor sits before the first row, so this yields every row. A cursor that has
		// already been moved yields only the rows after its position.
		while (cursor.moveToNext()) {
			list.add(loadSingleEntityFromCursor(cursor));
		}
		return list;
	}

	public void saveAll(List<T> list) {
		// A null list saves nothing. Each entity goes through the subclass's save, one statement
		// at a time.
		if (list == null) {
			return;
		}
		for (T entity : list) {
			save(entity);
		}
	}

	public void executeRawQuery(String sql) {
		database.execSQL(sql);
	}
}

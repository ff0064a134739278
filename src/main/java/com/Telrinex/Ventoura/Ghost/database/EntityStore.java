package com.Telrinex.Ventoura.Ghost.database;

import android.database.Cursor;

/**
 * Persistence operations for entities of type T.
 */
public interface EntityStore<T>
{
	//save a single entity
	public void save(T entity);

    /**
     * Maps the row the cursor currently points at to a single entity.
     */
    public T loadSingleEntityFromCursor(Cursor c);

}

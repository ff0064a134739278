/*
 * Reads and writes City rows in the City table. Unlike the other DAOs, its lookups and deletes
 * pass only a clause text, with no bound values, to the inherited helpers. save inserts all eight
 * columns using the object's own id, and failures reach the caller as SQLException.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;

import java.util.List;

public class CityDao extends BaseDao<City> {

	private SQLiteDatabase database;
	public CityDao(SQLiteDatabase database) {
		super(database);
		this.database = database;
	}

	public void deleteMany(String queryText) {
		delete(queryText, "City");
	}

	public List<City> findMany(String queryText) {
		Cursor cursor = getQueryCursor(queryText, "City");
		List<City> entities = loadListEntityFromCursor(cursor);
		cursor.close();
		return entities;

	}

	public City findOne(String queryText) {
		Cursor cursor = getQueryCursor(queryText, "City");
		// An empty result gives null; otherwise only the first row is read, and the cursor is
		// closed on both paths.
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			City entity = loadSingleEntityFromCursor(cursor);
			cursor.close();
			return entity;
		}
	}

	@Override
	public City loadSingleEntityFromCursor(Cursor cursor) {
		City city = new City();
		city.setId(cursor.getInt(cursor.getColumnIndex("id")));
		city.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
		city.setCountryId(cursor.getInt(cursor.getColumnIndex("countryId")));
		city.setCountryName(cursor.getString(cursor.getColumnIndex("countryName")));
		city.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
		city.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
		
		// Only exactly 1 counts as true, which matches save writing 1 or 0.
		city.setGuideCity(cursor.getInt(cursor.getColumnIndex("isGuideCity")) == 1 ? true : false);
		city.setDestCity(cursor.getInt(cursor.getColumnIndex("isDestCity")) == 1 ? true : false);
		
		return city;
	}

	@Override
	public void save(City object) {
		try {
			
			// The eight values bind by position, so their order must follow the table's columns.
			String sql = "INSERT INTO City VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
			database.execSQL(sql, new Object[]{object.getId(), object.getCityName(), object.getCountryId(), object.getCountryName(), 
					object.getCurrency(), object.getTimezone(), object.isGuideCity() ? 1 : 0, object.isDestCity() ? 1 : 0});
			
		} catch (Exception ex) {
			// The caller is told that the row was not written.
			throw new SQLException("city " + object.getId() + " not saved", ex);
		}		
	}

}

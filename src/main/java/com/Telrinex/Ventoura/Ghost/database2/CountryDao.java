/*
 * Reads countries from the Country table into Country entities. save does nothing, so saveAll on
 * this DAO writes nothing either.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;

import java.util.List;

/**
 * The Country table, created and filled from the country.sql asset; the app only reads it.
 */
public class CountryDao extends BaseDao<Country> {

    public CountryDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Binds no values, so the where tail must not contain "?". A null tail returns every country.
     */
    public List<Country> findMany(String where) {
        Cursor cursor = getQueryCursor(where, "Country");
        List<Country> list = loadListEntityFromCursor(cursor);
        cursor.close();
        return list;
    }

    /**
     * Returns null when nothing matches; otherwise the first row.
     */
    public Country findOne(String where, Object... values) {
        return findFirst(where, "Country", values);
    }

    @Override
    public void save(Country entity) {
        // countries come only from the country.sql asset
    }

    @Override
    public Country loadSingleEntityFromCursor(Cursor cursor) {
        Country country = new Country();
        // Columns are looked up by name, so their order in the table does not matter, and the
        // extra "_id" column is ignored.
        country.setId(cursor.getInt(cursor.getColumnIndex("id")));
        country.setCountryName(cursor.getString(cursor.getColumnIndex("countryName")));
        country.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
        country.setIos2(cursor.getString(cursor.getColumnIndex("ios2")));
        country.setLargestPrice(cursor.getInt(cursor.getColumnIndex("largestPrice")));
        return country;
    }
}

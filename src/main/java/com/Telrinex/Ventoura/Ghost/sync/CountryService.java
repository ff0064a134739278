/*
 * Reads countries from the local database only, through CountryDao: the full list sorted by name,
 * and single lookups by id.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Ghost.database2.CountryDao;
import com.Telrinex.Ventoura.Ghost.guide.CountryRepository;

import java.util.List;

/**
 * The countries the app ships with (the country.sql asset); there is no server side.
 */
public class CountryService extends BaseService implements CountryRepository {
	private CountryDao countryDao;

	public CountryService(Context context, SQLiteDatabase db) {
		super(context, db);
		countryDao = new CountryDao(db);
	}

	@Override
	public List<Country> getAllCountryAlphabetically() {
		// Sorted by the countryName column as SQLite compares text.
		return countryDao.findMany(" order by countryName");
	}

	@Override
	public Country getCountryById(int countryId) {
		return countryDao.findOne(" where id=?", countryId);
	}
}

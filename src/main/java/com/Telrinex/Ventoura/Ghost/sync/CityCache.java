package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.JSONEntity.JSONCityList;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Ghost.database2.CityDao;
import com.Telrinex.Ventoura.Ghost.guide.CityRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class CityCache extends BaseService implements CityRepository {
	private CityDao cityTable;

	public CityCache(Context context, SQLiteDatabase database) {
		super(context, database);
		cityTable = new CityDao(database);
	}

	/**
	 * Returns the Version-Code header on 200 or 202 and 0 on any other status, which leaves the
	 * table untouched. Returns -1 on any exception, which also keeps the old cities.
	 */
	@Override
	public int checkUpDateCity(int cityVersionCode) {

		int newVersionCode = 0;
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

		try {
			HttpGet get = new HttpGet("https://api.travelapp.example/public/serverResources/getCityDatabaseJSON/"
					+ cityVersionCode);
			setHeaderToken(get);
			HttpClient client = setSSLClient();
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == 202
					|| response.getStatusLine().getStatusCode() == 200) {

				JSONCityList jsonCityList = gson.fromJson(
						ImageDownloader.fromHttpJsonResponseToReader(response), JSONCityList.class);
				// Every city is deleted before saving, so the table is replaced by the response, in
				// one transaction with the version. Only destination or guide cities are kept.
				database.beginTransaction();
				cityTable.deleteMany(null);

				for (City city : jsonCityList.getCities()) {

					if (city.isDestCity() || city.isGuideCity())
						cityTable.save(city);
				}
				newVersionCode = Integer.valueOf(response.getFirstHeader("Version-Code").getValue());
				database.setTransactionSuccessful();
			}
		}
		catch (Exception exception) {
			newVersionCode = -1;
			// toString, not getMessage: the logger takes no null message
			Log.e("Update city error", exception.toString());
		}
		finally {
			if (database.inTransaction())
				database.endTransaction();
		}

		return newVersionCode;
	}

	@Override
	public List<City> getAllCityAlphabetically() {

		String whereClause = " order by cityName ";
		return (List<City>) cityTable.findMany(whereClause);
	}

	@Override
	public City getCityById(int cityId) {
		// The id is concatenated straight into the clause.
		String whereClause = " where  id=" + cityId;
		return cityTable.findOne(whereClause);
	}

	@Override
	public List<City> getGuideCityAlphabetically() {
		String whereClause = " where isGuideCity=1 order by cityName ";
		return cityTable.findMany(whereClause);
	}

}

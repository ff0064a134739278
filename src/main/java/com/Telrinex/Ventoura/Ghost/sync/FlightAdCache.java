/*
 * Caches one user's flight ads as a JSON string under a single key in the app's private shared
 * preferences. getFlightAdsFromServer clears that key first. It then fetches the ads and drops any
 * ad without itineraries. For a RANDOM list it downloads each missing arrival-city image, then
 * stores what is left. getFlightAdsFromLocalDB only parses whatever that key holds, so the two
 * methods share state solely through this preference entry.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.Telrinex.Ventoura.Enum.FlightAdsType;
import com.Telrinex.Ventoura.JSONEntity.JSONFlightAd;
import com.Telrinex.Ventoura.JSONEntity.JSONFlightAds;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Ghost.guide.FlightAdsRepository;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class FlightAdCache extends BaseService implements FlightAdsRepository {
	public FlightAdCache(Context context) {
		// No database is passed; this class works only with shared preferences, the network and
		// image files.
		super(context, null);
	}

	@Override
	public JSONFlightAds getFlightAdsFromLocalDB(long userId) {
		SharedPreferences preferences = context.getSharedPreferences("travellerVentouraSharedReference",
				Context.MODE_PRIVATE);
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		JSONFlightAds jsonFlightADs = null;
		try {
			// A missing key yields an empty string, which Gson parses to null, so callers get null
			// when no fetch has succeeded since the last clear.
			String flightAds = preferences.getString("PRE_ADS_BA_FLIGHT", "");
			jsonFlightADs = gson.fromJson(flightAds, JSONFlightAds.class);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return jsonFlightADs;
	}

	@Override
	public boolean getFlightAdsFromServer(long userId) {
		SharedPreferences preferences = context.getSharedPreferences("travellerVentouraSharedReference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The old ads are removed and committed before the request, so any failure or empty result
		// leaves nothing cached rather than stale ads.
		editor.remove("PRE_ADS_BA_FLIGHT");
		editor.commit();
		try {
			HttpGet get = new HttpGet("https://api.travelapp.example/api/flight/traveller/getFlightAds/" + userId);
			setHeaderToken(get);
			HttpClient client = setSSLClient();
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 202
					|| response.getStatusLine().getStatusCode() == 200) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				String jsonString = EntityUtils.toString(response.getEntity());
				JSONFlightAds jsonFlightADs = gson.fromJson(jsonString, JSONFlightAds.class);
				if (jsonFlightADs != null) {
					List<JSONFlightAd> jsonFlightAds = jsonFlightADs.getJsonFlightAds();
					// Returning here leaves the cache empty, because the key was already removed
					// above.
					if (jsonFlightAds == null) {
						return false;
					}
					// The iterator allows removal during traversal, which a for-each loop would
					// reject with ConcurrentModificationException; e.g. three ads where one has an
					// empty itinerary list leave two.
					Iterator<JSONFlightAd> iterator = jsonFlightAds.listIterator();
					while (iterator.hasNext()) {
						JSONFlightAd aFlightAd = iterator.next();
						if (aFlightAd.getFlightItineraties() == null
								|| aFlightAd.getFlightItineraties().size() == 0) {
							iterator.remove();
						}
					}

					if (jsonFlightAds.size() > 0) {
						// Only the first ad's type is checked, and it decides image downloads for
						// the whole list.
						if (jsonFlightAds.get(0).getAdsType() == FlightAdsType.RANDOM) {
							for (JSONFlightAd aFlightAd : jsonFlightAds) {
								// Images are stored as <cityImageFolder>/<arrivalCityId>.jpg and
								// fetched only when that file is not already present.
								File file = new File(CityImageHelper.getCityImageFolder(context) + "/"
										+ aFlightAd.getArrivalCityId() + ".jpg");
								if (!file.exists())
									ImageDownloader.downloadImageFromUrl(
											"http://s3.travelapp.example/cityImage/" + aFlightAd.getArrivalCityId()
													+ ".jpg",
											CityImageHelper.getCityImageFolder(context) + "/"
													+ aFlightAd.getArrivalCityId() + ".jpg",
											false);
							}
						}
						jsonFlightADs.setJsonFlightAds(jsonFlightAds);
						editor.putString("PRE_ADS_BA_FLIGHT", gson.toJson(jsonFlightADs));
						editor.commit();
						// True only when at least one ad with itineraries was stored.
						return true;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a status other than 200 or 202, a null body, all ads filtered out, or an
		// exception.
		return false;
	}

}

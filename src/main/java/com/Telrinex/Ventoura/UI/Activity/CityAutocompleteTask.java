/*
 * Looks up city suggestions for typed text and feeds them to the owning dialog's autocomplete
 * field. doInBackground runs off the UI thread, fetches the autocomplete JSON and writes the
 * description strings into owner.cityNames. AsyncTask then runs onPostExecute on the UI thread,
 * which reads that same array to build an adapter and to open or close the dropdown.
 * owner.cityNames is the only hand-off between the two steps.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

class CityAutocompleteTask extends AsyncTask<String, Void, Void> {

	final CityNotFoundDialog owner;
	
	CityAutocompleteTask(CityNotFoundDialog cityNotFoundDialog) {
		owner = cityNotFoundDialog;
	}

	@Override
	protected Void doInBackground(String... params) {
		HttpClient client = new DefaultHttpClient();
		try {
			// Query the Places autocomplete API for city suggestions
			String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
					+ URLEncoder.encode(params[0], "UTF-8") + "&types=(cities)&key=YOUR_API_KEY";

			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			// Only status 200 or 202 is parsed; any other status, or any exception, leaves
			// owner.cityNames as it was, so onPostExecute rebinds the previous array.
			if (response.getStatusLine().getStatusCode() == 202
					|| response.getStatusLine().getStatusCode() == 200) {
				String RESPONSE = EntityUtils.toString(response.getEntity());
				JSONObject resp = new JSONObject(RESPONSE);
				JSONArray array = resp.getJSONArray("predictions");

				owner.cityNames = new String[array.length()];

				for (int i = 0; i < array.length(); i++) {					
					owner.cityNames[i] = array.getJSONObject(i).getString("description");					
				}
			}

		} catch (Exception e) {
		e.printStackTrace();
		} finally {
			// One client per lookup: its connections are released here, read or not.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		ArrayAdapter<String> citiesArrayAdaptor = new ArrayAdapter<String>(
				owner.context,
				R.layout.adapter_guide_init_city_not_here_dropdown_item,
				owner.cityNames);
		
		owner.cityInput.setAdapter(citiesArrayAdaptor);

        // The dropdown opens only when there is at least one suggestion and suppressDropDown is
        // false; zero results always close it.
        if (owner.cityNames.length > 0) { 
        	if (!owner.suppressDropDown) {
        		owner.cityInput.showDropDown();
        	} else {
        		owner.cityInput.dismissDropDown();
        	}
       } else {
        	owner.cityInput.dismissDropDown();
       }
	}
}

/*
 * Asks the city service whether a newer city database version exists and records any new version
 * in the app's private shared preferences.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;
import android.content.SharedPreferences;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class UpdateCityDBRequest extends SpiceRequest<Integer> {
	private Context context;
	
	public UpdateCityDBRequest (Context context)
	{
		super(Integer.class);
		this.context = context;
	}
	
	@Override
	public Integer loadDataFromNetwork() {
		SharedPreferences prefs = context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		// A missing entry reads as 0; e.g. a stored 3 and a server answer of 5 saves 5 and returns
		// 5, while an answer of 0 saves nothing and returns 0.
		int version = prefs.getInt("cityDbVersion", 0);
		
		int newVersion = ServiceProvider.getCityService(context).checkUpDateCity(version);
		if(newVersion > 0){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("cityDbVersion", newVersion);
			editor.commit();
		}
		return newVersion;
	
	}

}

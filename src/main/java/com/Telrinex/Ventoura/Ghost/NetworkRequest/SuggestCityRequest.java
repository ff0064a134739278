/*
 * RoboSpice request that submits a city and country suggestion through the feedback service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class SuggestCityRequest extends SpiceRequest<Boolean>{

	private String city;
	private String country;
	private Context context;
	
	public SuggestCityRequest(Context context, String city, String country) {
        super(Boolean.class);
        this.city = city;
        this.country = country;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// Success is any result other than -1, so a returned 0 still counts as true.
		return ServiceProvider.getFeedbackService(context).suggestCity(city, country)!=-1;
	}
	
}

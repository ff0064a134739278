/*
 * After the city image request succeeds, shows the selected city's image in the add-schedule flag
 * view; a failed request changes nothing.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.graphics.Bitmap;

import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TravellerScheduleAddCityImageListener implements RequestListener<Boolean>{

	final TravellerScheduleAddActivity activity;

	TravellerScheduleAddCityImageListener (TravellerScheduleAddActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onRequestFailure(SpiceException exception) {
	}

	@Override
	public void onRequestSuccess(Boolean result) {
		// Uses the city selected when the reply arrives; ids of 0 or below and a null bitmap leave
		// the view unchanged.
		if(activity.selectedCity != null && activity.selectedCity.getId() > 0) {
			Bitmap bitmap = CityImageLoader.getCityImage(activity, activity.selectedCity.getId());
			if(bitmap != null)
				activity.cityFlagImage.setImageBitmap(bitmap);
		}
	}
}

/*
 * After a city image request completes, shows the selected city's image on the schedule screen;
 * failure is ignored.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.graphics.Bitmap;

import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TravellerScheduleCityImageListener implements RequestListener<Boolean> {

	final TravellerScheduleUpdateActivity activity;

	TravellerScheduleCityImageListener(
			TravellerScheduleUpdateActivity maActivity) {
		activity = maActivity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
	}

	@Override
	public void onRequestSuccess(Boolean success) {
		// The success flag is not read. The image is loaded only for a selected city with a
		// positive id, and a null bitmap leaves the current image in place.
		if (activity.selectedCity != null
				&& activity.selectedCity.getId() > 0) {

			Bitmap cityImageBmp = CityImageLoader.getCityImage(activity,
					activity.selectedCity.getId());
			if (cityImageBmp != null) {
				activity.cityFlagImage.setImageBitmap(cityImageBmp);
			}
		}
	}
	
}

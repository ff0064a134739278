/*
 * Routes taps on the guide profile edit rows to their editors. Most rows start a child screen for
 * a result, each under its own request code: 4371 tour type, 4372 city, 4373 description, 4375
 * attractions and 4376 tour price. The result returns to the activity's onActivityResult under
 * that code. Tour length instead opens a picker in place.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;

import java.util.ArrayList;

class GuideProfileEditClickListener implements OnClickListener {

	final GuideProfileEditActivity activity;
	
	GuideProfileEditClickListener(GuideProfileEditActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.guide_profile_edit_tour_type_ly:
			intent = new Intent(activity, GuideProfileEditTourTypeSelectorActivity.class);
			activity.startActivityForResult(intent, 4371);							
			break;

		case R.id.guide_profile_edit_description_ly:
			intent = new Intent(activity, PureInputActivity.class);
			// The editor gets a 1500-character limit and the current description text to start
			// from.
			intent.putExtra("inputTotalAllowedNumberCharacters", 1500);
			intent.putExtra("originalContent", activity.descriptionInput.getText().toString());
			activity.startActivityForResult(intent, 4373);
			break;

		case R.id.guide_profile_edit_city_ly:
			intent = new Intent(activity, SelectorCityActivity.class);			
			activity.startActivityForResult(intent, 4372);			
			break;
			
		case R.id.guide_profile_edit_tour_price_ly:
			intent = new Intent(activity, GuideSetTourPriceActivity.class);
			intent.putExtra("paymentMethod", activity.profile.getPaymentMethod().getNumVal());
			// paymentMethod is sent as its numeric value and the price is cast to int, so any
			// fractional part is dropped.
			intent.putExtra("priceSet", (int)activity.profile.getTourPrice());
			activity.startActivityForResult(intent, 4376);
			break;
		case R.id.guide_profile_edit_tour_length_ly:			
			activity.showTourLengthPicker();			
			break;
		case R.id.guide_profile_edit_attractions_ly:
			// Built with the application context rather than the activity, unlike the other rows.
			intent = new Intent(activity.getApplicationContext(), GuideProfileEditAttractionsTagActivity.class);

			// A fresh list is filled in either branch, so the extra holds plain attraction names.
			ArrayList<String> list = new ArrayList<String>();

			// Use the profile's attractions until the user has picked new ones
			if (activity.selectedAttractions.isEmpty()) {
				for (JSONGuideAttraction attraction : activity.profile
						.getAttractions()) {
					list.add(attraction.getAttractionName());
				}
			} else {
				for (String sAttraction : activity.selectedAttractions) {
					list.add(sAttraction);
				}
			}

			intent.putStringArrayListExtra("attractionsArray", list);
			activity.startActivityForResult(intent, 4375);
			
			break;
		default:
			break;
		}
	}
}

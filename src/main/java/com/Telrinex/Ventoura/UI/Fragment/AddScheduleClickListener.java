/*
 * Click handler that opens the schedule-adding screen, using the owning trips fragment's activity
 * as the Intent context and letting the fragment itself start the activity.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.view.View;

import com.Telrinex.Ventoura.UI.Activity.TravellerScheduleAddActivity;

class AddScheduleClickListener implements View.OnClickListener {

	AddScheduleClickListener(
			TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
		
	}
	final TravellerPreviousTripsFragment fragment ;

	@Override
	public void onClick(View v) {
    	Intent intent = new Intent(fragment.activity, TravellerScheduleAddActivity.class);
    	fragment.startActivity(intent);
	}

}

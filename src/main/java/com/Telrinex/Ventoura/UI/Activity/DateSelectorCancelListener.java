/*
 * Closes the add-schedule date selector's dialog without reading the wheels, so the activity's
 * arrival and departure calendars and labels keep their values.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

class DateSelectorCancelListener implements View.OnClickListener {
	final TravellerScheduleAddDateSelector owner;
	final TravellerScheduleAddActivity activity;
	
	DateSelectorCancelListener(TravellerScheduleAddDateSelector owner, TravellerScheduleAddActivity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}

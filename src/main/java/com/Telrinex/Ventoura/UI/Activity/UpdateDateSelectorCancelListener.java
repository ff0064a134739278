/*
 * Closes the update-schedule date selector's dialog without reading the wheels, so the activity's
 * arrival and departure stay unchanged.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

class UpdateDateSelectorCancelListener implements View.OnClickListener {
	final TravellerScheduleUpdateDateSelector owner;
	final TravellerScheduleUpdateActivity activity;
	
	UpdateDateSelectorCancelListener(TravellerScheduleUpdateDateSelector owner, TravellerScheduleUpdateActivity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}

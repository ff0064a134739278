/*
 * Saves the update-schedule day wheel's new zero-based index as selectedDay, so a later month
 * change can keep the chosen day.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

class UpdateDayWheelChangeListener implements OnWheelChangedListener {

	final TravellerScheduleUpdateDateSelector owner;
	
	UpdateDayWheelChangeListener(TravellerScheduleUpdateDateSelector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue,int newValue) {
		owner.selectedDay = newValue;
	}	
}

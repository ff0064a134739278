/*
 * Resizes the update-schedule day wheel when the year or month changes, skipping changes made
 * mid-drag, which the scroll listener handles once the drag ends.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

class UpdateMonthYearWheelChangeListener implements OnWheelChangedListener {
	
	final TravellerScheduleUpdateDateSelector owner;

	UpdateMonthYearWheelChangeListener(TravellerScheduleUpdateDateSelector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue,
		int newValue) {
		if (!owner.scrolling) {
			owner.updateDaySumOfMonth();
		}
	}	
}

/*
 * Makes a tapped item on the add-schedule selector's year, month or day wheel the current one,
 * scrolling to it with animation.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

class DateWheelClickListener implements OnWheelClickedListener {
	
	final TravellerScheduleAddDateSelector owner;
	
	DateWheelClickListener(TravellerScheduleAddDateSelector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClicked(AbstractWheel wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex, true);
	}	
}

/*
 * Makes a tapped item on the update-schedule selector's year, month or day wheel current,
 * scrolling to it with animation.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

class UpdateDateWheelClickListener implements OnWheelClickedListener {
	
	final TravellerScheduleUpdateDateSelector owner;
	
	UpdateDateWheelClickListener(TravellerScheduleUpdateDateSelector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClicked(AbstractWheel wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex, true);
	}	
}

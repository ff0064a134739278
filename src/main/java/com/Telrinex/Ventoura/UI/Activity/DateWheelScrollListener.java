/*
 * Tracks whether the add-schedule selector's year or month wheel is being dragged, and rebuilds
 * the day wheel's range once when a drag ends.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class DateWheelScrollListener implements OnWheelScrollListener {
	
	final TravellerScheduleAddDateSelector owner;
	
	DateWheelScrollListener(TravellerScheduleAddDateSelector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		// Cleared first so later taps, which change wheels without scrolling, rebuild the day
		// range at once through the change listener.
		owner.scrolling = false;
		owner.updateDaySumOfMonth();
	}
	
	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		owner.scrolling = true;
	}
}

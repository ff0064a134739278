/*
 * Commits the update-schedule date selector's wheels. It builds a midnight date, stores it in the
 * arrival or departure calendar and label, and stops arrival from ending up after departure. It
 * then closes the dialog.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

class UpdateDateSelectorOkListener implements View.OnClickListener {

	final TravellerScheduleUpdateDateSelector owner;
	final TravellerScheduleUpdateActivity activity;
	
	UpdateDateSelectorOkListener(TravellerScheduleUpdateDateSelector owner, TravellerScheduleUpdateActivity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Wheel items are offsets: year item 0 is 1900, day item 0 is the 1st, and the month item
		// is Calendar's zero-based month; e.g. items 125, 6, 9 give 10 Jul 2025.
		owner.calendar.set(
				owner.yearWheel.getCurrentItem() + 1900, 
				owner.monthWheel.getCurrentItem(), 
				owner.dayWheel.getCurrentItem()+1,
				0,
				0,
				0);
		String dateString = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(owner.calendar.getTime());
		
		if(owner.isStartDate) {
			owner.copyCalendar(owner.activity.arrivalCalendar, owner.calendar);
			owner.activity.arrivalTextView.setText(dateString);
		}
		else {
			owner.copyCalendar(owner.activity.departureCalendar, owner.calendar);
			owner.activity.departureTextView.setText(dateString);
		}
		
		// When the new date crosses the other, the other calendar and label take the same date;
		// e.g. departure 3 Jun against arrival 5 Jun moves arrival to 3 Jun.
		if(owner.activity.arrivalCalendar.after(owner.activity.departureCalendar)) {
			if(owner.isStartDate) {
				owner.copyCalendar(owner.activity.departureCalendar, owner.activity.arrivalCalendar);
				owner.activity.departureTextView.setText(dateString);
			}
			else {
				owner.copyCalendar(owner.activity.arrivalCalendar, owner.activity.departureCalendar);
				owner.activity.arrivalTextView.setText(dateString);
			}
		}
		owner.dialog.dismiss();
	}
}

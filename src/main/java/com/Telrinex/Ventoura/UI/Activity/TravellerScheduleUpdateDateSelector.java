/*
 * Builds the update-schedule date dialog: year, month and day wheels, seeded from the activity's
 * arrival or departure calendar, then shown with show. Its listener classes share package-visible
 * state. The scroll and month/year change listeners use scrolling so updateDaySumOfMonth resizes
 * the day wheel once per movement. The day listener records selectedDay, and the OK listener
 * writes the wheels back into the activity's calendars.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TravellerScheduleUpdateDateSelector {
	AbstractWheel yearWheel, monthWheel, dayWheel;
	/**
	 * Set while the year or month wheel is dragged, so change events wait for the drag's end to
	 * resize the day wheel.
	 */
	boolean scrolling;
	/**
	 * Working calendar for month names, day counts and the committed date; the activity receives
	 * copies, never this instance.
	 */
	Calendar calendar;
	private Calendar initialDate;
	Dialog dialog;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Zero-based index last set on the day wheel; clamped to the last day when a shorter month is
	 * chosen.
	 */
	int selectedDay;
	private Context context;
	/**
	 * Selects the seed and target: the arrival calendar when true, the departure calendar when
	 * false.
	 */
	boolean isStartDate;
	final TravellerScheduleUpdateActivity activity;
	public TravellerScheduleUpdateDateSelector(TravellerScheduleUpdateActivity activity, Context context, boolean isStartDate) {
		super();

		this.activity = activity;
		scrolling = false;
		selectedDay = 0;
		calendar = Calendar.getInstance();
		initialDate = Calendar.getInstance();
		this.context = context;
		this.isStartDate = isStartDate;
		dialog = new Dialog(this.context, R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_trip_date_wheel_selector);
		
		// initialDate becomes the activity's calendar itself; it is only read, to position the
		// wheels.
		if(this.isStartDate)
			initialDate = activity.arrivalCalendar;
		else 
			initialDate = activity.departureCalendar;
		
		initialDateWheel(); // update UI for the wheels
		
		okButton = (Button) dialog.findViewById(R.id.ok_btn);
		cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);

		cancelButton.setOnClickListener(new UpdateDateSelectorCancelListener(this, activity));
		okButton.setOnClickListener(new UpdateDateSelectorOkListener(this, activity));
	}
	
	/**
	 * Sets a to b's year, month and day at midnight; a's milliseconds field is not changed.
	 */
	public void copyCalendar(Calendar a, Calendar b) {
		a.set(b.get(Calendar.YEAR), b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	}
	
	public void initialDateWheel() {
		 // year
	    yearWheel = (AbstractWheel) dialog.findViewById(R.id.date_selector_year);
	    // Item i means year 1900 + i, covering 1900 to 2100, matching the offset used when reading
	    // the wheel back.
	    NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, 1900, 2100);
	    yearAdapter.setTextColor(activity.getResources().getColor(R.color.ventoura_color));
	    yearWheel.setViewAdapter(yearAdapter);
	    String[] monthNames = new String[12];
		// Fixing the day at 1 prevents rollover while looping months; starting on the 30th,
		// February would become March and duplicate a name.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		for(int i = 0 ; i < 12; i++) {
			calendar.set(Calendar.MONTH, i);
			monthNames[i] = new SimpleDateFormat("MMM", Locale.US).format(calendar.getTime());
		}
	    // month
	    monthWheel = (AbstractWheel) dialog.findViewById(R.id.date_selector_month);
	    ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(context, monthNames);
	    monthAdapter.setTextColor(activity.getResources().getColor(R.color.ventoura_color));
	    monthWheel.setViewAdapter(monthAdapter);	
	    // day
	    dayWheel = (AbstractWheel) dialog.findViewById(R.id.date_selector_day);
	    
	    UpdateDateWheelClickListener clickListener = new UpdateDateWheelClickListener(this);
	    dayWheel.addClickingListener(clickListener);
	    yearWheel.addClickingListener(clickListener);
	    monthWheel.addClickingListener(clickListener);
	    
	    dayWheel.addChangingListener(new UpdateDayWheelChangeListener(this));
	    
	    UpdateMonthYearWheelChangeListener changeListener = new UpdateMonthYearWheelChangeListener(this);
	    
	    UpdateDateWheelScrollListener scrollListener = new UpdateDateWheelScrollListener(this);
	    yearWheel.addChangingListener(changeListener);
	    monthWheel.addChangingListener(changeListener);
	    
	    yearWheel.addScrollingListener(scrollListener);
	    monthWheel.addScrollingListener(scrollListener);
	    
	    // Items are the seed date minus the wheel offsets; e.g. 1 Jan 2025 gives items 125, 0 and
	    // 0.
	    yearWheel.setCurrentItem(initialDate.get(Calendar.YEAR)-1900);
	    monthWheel.setCurrentItem(initialDate.get(Calendar.MONTH));
	    dayWheel.setCurrentItem(initialDate.get(Calendar.DAY_OF_MONTH)-1);
	}
	
	public void show() {
		if(dialog != null && !dialog.isShowing())
			dialog.show();
	}
	
	/**
	 * Reads year and month from the wheels into the working calendar, asks it for that month's
	 * length, and swaps in a day adapter of that size.
	 */
	public void updateDaySumOfMonth() {
		calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1900);
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, maxDay, "%02d");
		adapter.setTextColor(activity.getResources().getColor(R.color.ventoura_color));
		dayWheel.setViewAdapter(adapter);
	    
		// Clamps the previous day to the new length; e.g. selectedDay 30 in a 30-day April gives
		// item 29, the 30th.
		dayWheel.setCurrentItem(selectedDay >= maxDay? maxDay -1: selectedDay);
	}
}

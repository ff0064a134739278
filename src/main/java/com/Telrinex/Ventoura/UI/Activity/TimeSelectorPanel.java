/*
 * Lets the user pick a tour length in GuideProfileInitializeActivity from an hours wheel and a
 * minutes wheel. The constructor fills both wheels, shares one tap-to-select listener between
 * them, wires the done button and hides the panel. On done, the panel builds a readable length for
 * the activity's summary, stores the total in minutes and closes. show and hide switch visibility
 * with the activity's fade animations.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

public class TimeSelectorPanel {

	final GuideProfileInitializeActivity activity;
	private View layout;
	private Button doneButton;

	public TimeSelectorPanel(final GuideProfileInitializeActivity activity,final Context context) {
		super();
		this.activity = activity;
		layout = activity.findViewById(R.id.time_selector_layout);
		final AbstractWheel hours = (AbstractWheel)layout.findViewById(R.id.time_selector_hours);
		// The done handler uses this wheel's index directly as the hour count, with 0 to 50 on
		// offer; it starts at 1 hour.
		NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(context, 0, 50);
		hoursAdapter.setTextColor(Color.WHITE);
		hours.setViewAdapter(hoursAdapter);
		hours.setCurrentItem(1);

		// The minute entries run 0, 5, ..., 55, so index i holds i*5.
		final String[] mins = new String[12];
		for (int i = 0; i<12; i++)
			mins[i] = String.valueOf(i*5);
		final AbstractWheel wheel = (AbstractWheel)layout.findViewById(R.id.time_selector_mins);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mins);
		adapter.setTextColor(Color.WHITE);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(AbstractWheel wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		hours.addClickingListener(click);
		wheel.addClickingListener(click);

		doneButton = (Button)layout.findViewById(R.id.done_button);
		doneButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int hoursI = hours.getCurrentItem();
				int minsI= wheel.getCurrentItem();

				// The singular hour word is used only when the hour index is exactly 1.
				String hourUnit = hoursI == 1 ? " "+activity.getResources().getString(R.string.GuideProfileInitializeActivity_tour_length_hour)+" " :
					" " + activity.getResources().getString(R.string.GuideProfileInitializeActivity_tour_length_hours)+" ";
					// singular only when the selected minute value (not its index) is 1
					String minuteUnit = Integer.parseInt(mins[minsI]) == 1 ? " "+ activity.getResources().getString(R.string.GuideProfileInitializeActivity_tour_length_minute)+" " :
						" "+ activity.getResources().getString(R.string.GuideProfileInitializeActivity_tour_length_minutes)+" ";

						// Slot 4 gets text such as "2 hours 30 minutes " built from the hour index
						// and the minute label, each unit padded with spaces.
						activity.PushSelectedItem(4, new StringBuilder().append(hoursI).append(hourUnit).append(mins[minsI]).append(minuteUnit).toString());
						// The length is stored in minutes: hour index 2 and minute index 6 ("30")
						// give 2*60+30 = 150.
						activity.tourLength = hoursI * 60 + Integer.valueOf(mins[minsI]);
						TimeSelectorPanel.this.hide();
			}});

		layout.setVisibility(View.GONE);

	}
	public void hide(){
		layout.startAnimation(activity.fadeOutAnimation); 
		layout.setVisibility(View.GONE);
	}
	public void show(){
		layout.startAnimation(activity.fadeInAnimation); 
		layout.setVisibility(View.VISIBLE);
	}

	public boolean isShown() {
		return layout.getVisibility() != View.GONE;
	}
}

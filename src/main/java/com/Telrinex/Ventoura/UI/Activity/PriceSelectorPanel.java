/*
 * Shows a wheel of prices for GuideProfileInitializeActivity and hands the choice back to it. The
 * constructor fills the wheel and wires a tap-to-select listener and the done button, then starts
 * the panel hidden. The done button writes a display string and the numeric price into the
 * activity. show also refreshes the currency label from the activity's city.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class PriceSelectorPanel {

	final GuideProfileInitializeActivity activity;
	private View layout;
	private Button doneButton;

	public PriceSelectorPanel(final GuideProfileInitializeActivity activity,final Context context) {
		super();
		this.activity = activity;
		layout = activity.findViewById(R.id.price_selector_layout);
		// There are 200 entries in steps of 5: index i holds (i+1)*5, so index 0 is "5", index 4
		// is "25" and index 199 is "1000".
		final String[] items = new String[200];
		for (int i = 1; i<=200; i++) {
			items[i - 1] = String.valueOf(i*5);
		}
		final AbstractWheel wheel = (AbstractWheel)layout.findViewById(R.id.price_selector);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
		adapter.setTextColor(Color.WHITE);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(AbstractWheel wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		wheel.addClickingListener(click);

		doneButton = (Button)layout.findViewById(R.id.done_button);
		doneButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int position = wheel.getCurrentItem();
				// Slot 2 gets the price text followed by a space and the city currency; index 4
				// gives "25" plus the currency.
				activity.PushSelectedItem(2, items[position] +" "+ activity.city.getCurrency());
				// tourPrice stores the parsed price value, for example 25, not the wheel index.
				activity.tourPrice = Integer.valueOf(items[position]);

				PriceSelectorPanel.this.hide();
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
		// activity.city is read on every show, so the city must be set before the panel is first
		// shown.
		TextView step =(TextView) layout.findViewById(R.id.fragment_gudie_ini_price_selector_currency_tv);
		step.setText(new StringBuilder().append(activity.city.getCurrency()).toString());
	}

	public boolean isShown() {
		return layout.getVisibility() != View.GONE;
	}
}

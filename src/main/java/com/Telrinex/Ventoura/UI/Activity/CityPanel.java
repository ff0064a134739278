/*
 * Wraps the activity's city_selector_layout as a panel that starts hidden and fades in and out
 * with the activity's shared animations. The city list is read once, alphabetically, when the
 * panel is built. A tap stores the City on the activity, pushes its name as selected item 0 and
 * fades the panel out.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.adapter.GuideCitySelectorAdapter;

import java.util.List;

/**
 * Page 0 of the guide's profile setup: the alphabetical city list; a tap sets the guide's city.
 */
class CityPanel {

	final GuideProfileInitializeActivity activity;
	private View layout;
	List<City> cities;

	CityPanel(final GuideProfileInitializeActivity activity, Context context) {
		this.activity = activity;
		layout = activity.findViewById(R.id.city_selector_layout);
		cities = ServiceProvider.getCityService(activity).getAllCityAlphabetically();

		ListView listView = (ListView) layout.findViewById(R.id.lv_city_selector);
		listView.setAdapter(new GuideCitySelectorAdapter(context, cities, UserRole.GUIDE));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list that was handed to the adapter, so the tapped row
				// maps to its City.
				activity.city = cities.get(position);
				activity.PushSelectedItem(0, activity.city.getCityName());
				CityPanel.this.hide();
			}
		});
		layout.setVisibility(View.GONE);
	}

	public void hide() {
		layout.startAnimation(activity.fadeOutAnimation);
		layout.setVisibility(View.GONE);
	}

	public void show() {
		layout.startAnimation(activity.fadeInAnimation);
		layout.setVisibility(View.VISIBLE);
	}

	public boolean isShown() {
		// INVISIBLE still counts as shown; only GONE means hidden.
		return layout.getVisibility() != View.GONE;
	}
}

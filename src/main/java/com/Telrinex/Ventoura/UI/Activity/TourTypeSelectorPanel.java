/*
 * Presents the tour types from a string-array resource as a list inside
 * GuideProfileInitializeActivity. Tapping a row sends its text to the activity's summary, stores
 * its position as the tour type and hides the panel. show and hide switch visibility with the
 * activity's fade animations.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import com.Telrinex.Ventoura.UI.adapter.TourTypeAdapter;

public class TourTypeSelectorPanel {

	final GuideProfileInitializeActivity activity;
	private View layout;
	private ListView listView;
	private Context context;

	List<String> tourTypes;

	public TourTypeSelectorPanel(final GuideProfileInitializeActivity activity,Context context) {
		super();
		this.activity = activity;
		this.context = context;
		layout = activity.findViewById(R.id.tour_type_selector_layout);

		// The same list feeds both the adapter and the click handler, so row positions match list
		// indexes.
		tourTypes = Arrays.asList(activity.getResources().getStringArray(R.array.tour_type));
		listView = (ListView)layout.findViewById(R.id.lv_tour_type_selector);

		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				activity.PushSelectedItem(1, tourTypes.get(position));
				// tourType is the row's index in the resource array, so reordering that array
				// changes which type a stored number means.
				activity.tourType = position;
				TourTypeSelectorPanel.this.hide();
			}
		});
		listView.setAdapter(new TourTypeAdapter(context,tourTypes));
		// The panel stays hidden until show is called.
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

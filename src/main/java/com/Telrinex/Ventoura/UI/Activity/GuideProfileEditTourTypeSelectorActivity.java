/*
 * Turns the shared input layout into a plain pick list: the text field and action button are
 * hidden, and the rows come from the tour_type string array. Tapping a row finishes at once with
 * that row's index. The caller gets the position, not the text, so the array's order must match
 * what reads tourType.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Telrinex.Ventoura.UI.adapter.TourTypeAdapter;

import java.util.Arrays;

/**
 * Picks the guide's tour type from R.array.tour_type; returns its position as "tourType".
 */
public class GuideProfileEditTourTypeSelectorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit_input);
		findViewById(R.id.profile_edit_input_et).setVisibility(View.GONE);
		findViewById(R.id.btn_action).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.profile_edit_input_lv);
		listView.setAdapter(new TourTypeAdapter(this, Arrays.asList(getResources().getStringArray(R.array.tour_type))));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("tourType", position));
				finish();
			}
		});
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

/*
 * Edits a list of highlight strings passed in by the caller. The intent's list is the
 * ArrayAdapter's backing list, so a done key adds an entry and a tap removes one, each followed by
 * a redraw. Done hands that same list back to the caller under the key it arrived with.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The guide's highlights ("attractionsArray"): type one to add it, tap one to remove it; Done
 * returns the list under the same key.
 */
public class GuideProfileEditAttractionsTagActivity extends BaseActivity {

	/**
	 * The adapter shows this list directly, so every change to it must be followed by
	 * notifyDataSetChanged or the ListView shows stale rows.
	 */
	private ArrayList<String> attractions;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit_input);
		attractions = getIntent().getStringArrayListExtra("attractionsArray");
		// A caller that sends no list gets an empty one, so neither the adapter nor the result
		// ever holds null.
		if (attractions == null) {
			attractions = new ArrayList<String>();
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, attractions);
		ListView listView = (ListView) findViewById(R.id.profile_edit_input_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, so removing by index removes
				// the tapped row.
				attractions.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		final EditText input = (EditText) findViewById(R.id.profile_edit_input_et);
		input.setSingleLine(true);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Text is trimmed, so blank or whitespace-only entries are ignored. The field is
				// cleared only after a real add.
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					attractions.add(text);
					adapter.notifyDataSetChanged();
					input.setText("");
				}
				// Returning true consumes every editor action, so the default done handling never
				// runs.
				return true;
			}
		});
	}

	public void btnActionOnClick(View v) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("attractionsArray", attractions));
		finish();
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

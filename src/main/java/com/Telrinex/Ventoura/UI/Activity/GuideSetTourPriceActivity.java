/*
 * Turns the shared input layout into a numeric field: the list is hidden, only numbers are typed,
 * and the current price fills the field. A PriceRangeInputFilter built with 1 and 1000 checks each
 * edit.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * The guide's tour price ("priceSet"), limited to 1..1000 by PriceRangeInputFilter; returns it
 * under the same key.
 */
public class GuideSetTourPriceActivity extends BaseActivity {

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit_input);
		findViewById(R.id.profile_edit_input_lv).setVisibility(View.GONE);
		input = (EditText) findViewById(R.id.profile_edit_input_et);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A missing extra shows 0.
		input.setText(String.valueOf(getIntent().getIntExtra("priceSet", 0)));
		input.setFilters(new InputFilter[] { new PriceRangeInputFilter(this, 1, 1000) });
	}

	public void btnActionOnClick(View v) {
		// The "0" prefix makes an empty field parse as 0 instead of throwing. "250" becomes
		// "0250", which parses to 250.
		setResult(RESULT_OK, new Intent().putExtra("priceSet", Integer.parseInt("0" + input.getText().toString())));
		finish();
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

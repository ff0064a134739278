/*
 * Turns the shared input layout into a free text editor. The list is hidden, a LengthFilter caps
 * the text at the caller's limit (1500 when none is given), and the field starts from the caller's
 * text. Done returns the text untrimmed.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

/**
 * Free text input (a bio): starts from "originalContent", allows
 * "inputTotalAllowedNumberCharacters" characters and returns the text as "inputContent".
 */
public class PureInputActivity extends BaseActivity {

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit_input);
		findViewById(R.id.profile_edit_input_lv).setVisibility(View.GONE);
		input = (EditText) findViewById(R.id.profile_edit_input_et);
		// The filter is set before the text, so an original text longer than the limit is cut to
		// it.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getIntent().getIntExtra("inputTotalAllowedNumberCharacters", 1500)) });
		input.setText(getIntent().getStringExtra("originalContent"));
	}

	public void btnActionOnClick(View v) {
		setResult(RESULT_OK, new Intent().putExtra("inputContent", input.getText().toString()));
		finish();
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

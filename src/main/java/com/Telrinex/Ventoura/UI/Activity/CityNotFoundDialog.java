/*
 * Builds a plain dialog in code: an auto-complete field above a Send button. Each edit starts a
 * CityAutocompleteTask once the text has at least two characters. Picking a suggestion sets
 * suppressDropDown, so later edits start no more lookups until show() is called again. Send splits
 * the text into city and country and hands a SuggestCityRequest to the owning activity's
 * SpiceManager, with a CityAutocompleteResultListener bound to this dialog. It then closes the
 * dialog without waiting for the reply.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Telrinex.Ventoura.Ghost.NetworkRequest.SuggestCityRequest;

/**
 * "My city is not here": the user types a city, picks one of the Places suggestions
 * (CityAutocompleteTask) and sends it as a city suggestion ("City, ..., Country").
 */
class CityNotFoundDialog {

	final GuideProfileInitializeActivity activity;
	final Context context;
	final AutoCompleteTextView cityInput;
	String[] cityNames = new String[0];
	/**
	 * True after a suggestion is picked. Choosing one rewrites the field's text, and without this
	 * flag that rewrite would start another lookup.
	 */
	boolean suppressDropDown;
	private final Dialog dialog;

	CityNotFoundDialog(final GuideProfileInitializeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		dialog = new Dialog(context, R.style.custom_dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		cityInput = new AutoCompleteTextView(context);
		cityInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// One-character input starts no lookup; every further keystroke starts a new task.
				if (!suppressDropDown && s.length() > 1) {
					new CityAutocompleteTask(CityNotFoundDialog.this).execute(s.toString());
				}
			}
		});
		cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				suppressDropDown = true;
			}
		});
		Button sendButton = new Button(context);
		sendButton.setText("Send");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String place = cityInput.getText().toString();
				int comma = place.lastIndexOf(',');
				// City is the text before the first comma and country is the text after the last
				// comma, both trimmed: "Porto, Porto District, Portugal" gives "Porto" and
				// "Portugal". Without a comma the whole trimmed text is the city and the country
				// is empty.
				String city = comma < 0 ? place.trim() : place.substring(0, place.indexOf(',')).trim();
				String country = comma < 0 ? "" : place.substring(comma + 1).trim();
				activity.getSpiceManager().execute(new SuggestCityRequest(activity, city, country),
						new CityAutocompleteResultListener(CityNotFoundDialog.this));
				// The dialog closes right after the request is queued; the reply is handled by the
				// listener alone.
				hide();
			}
		});
		layout.addView(cityInput);
		layout.addView(sendButton);
		dialog.setContentView(layout);
	}

	public void show() {
		// Re-arms lookups every time the dialog opens.
		suppressDropDown = false;
		dialog.show();
		// the input (and the suggestion picked) takes the screen's width
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void hide() {
		dialog.dismiss();
	}

	public boolean isShown() {
		return dialog.isShowing();
	}
}

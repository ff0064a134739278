/*
 * Loads the logged-in guide's stored settings and fills the auto match box, gender spinner and age
 * fields from them. The action button writes them back. Only a change to auto match goes to the
 * server, through the spice manager; gender and ages are saved only through the settings
 * repository. The shared layout's role spinner and cities button are hidden.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.UpdateGuideAutoMatchRequest;
import com.Telrinex.Ventoura.Ghost.guide.GuideSettingsRepository;

/**
 * The guide's ventouring filter: preferred gender and ages of the travellers shown, and auto
 * match. Returns isFilterUpdated and isAutoMatchOn.
 */
public class GuideVentouringFilterActivity extends BaseActivity {

	private GuideSettingsRepository settingsService;
	private GuideVFunctionSettings settings;
	private CheckBox autoMatchBox;
	private Spinner genderSpinner;
	private EditText minAgeInput, maxAgeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ventouring_filter);
		findViewById(R.id.filter_role_spinner).setVisibility(View.GONE);
		findViewById(R.id.filter_cities_btn).setVisibility(View.GONE);

		// The guide id comes from the login session and is -1 when none is stored. It is set on
		// the loaded settings so the later update and the server request both carry it.
		long guideId = getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE).getLong("userIdInServer", -1L);
		settingsService = ServiceProvider.getGuideVFunctionSettingsService(this);
		settings = settingsService.loadGuideVFunctionSettings(guideId);
		settings.setGuideId(guideId);

		autoMatchBox = (CheckBox) findViewById(R.id.filter_auto_match_cb);
		autoMatchBox.setChecked(settings.isAutoMatch());
		genderSpinner = (Spinner) findViewById(R.id.filter_gender_spinner);
		genderSpinner.setAdapter(new ArrayAdapter<Gender>(this, android.R.layout.simple_spinner_item, Gender.values()));
		// The spinner's rows are Gender.values() in order, so the stored gender's ordinal is its
		// row.
		genderSpinner.setSelection(settings.getPreferedGender().ordinal());
		minAgeInput = (EditText) findViewById(R.id.filter_min_age_et);
		minAgeInput.setText(String.valueOf(settings.getMiniAge()));
		maxAgeInput = (EditText) findViewById(R.id.filter_max_age_et);
		maxAgeInput.setText(String.valueOf(settings.getMaxAge()));

		findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		boolean autoMatch = autoMatchBox.isChecked();
		// The box is compared with the value loaded at start, so the request goes out only when
		// the box was toggled. This check must come before setAutoMatch below overwrites that
		// value.
		if (autoMatch != settings.isAutoMatch()) {
			getSpiceManager().execute(new UpdateGuideAutoMatchRequest(this, settings.getGuideId(), autoMatch),
					new VentouringFilterRequestListener(this));
		}
		settings.setAutoMatch(autoMatch);
		settings.setPreferedGender((Gender) genderSpinner.getSelectedItem());
		// Empty age fields save as 0 because of the "0" prefix. For example, "" becomes "0", which
		// parses to 0.
		settings.setMiniAge(Integer.parseInt("0" + minAgeInput.getText().toString()));
		settings.setMaxAge(Integer.parseInt("0" + maxAgeInput.getText().toString()));
		settingsService.updateGuideVFunctionSettings(settings);

		// isFilterUpdated is always true when saving; isAutoMatchOn carries the box's new state.
		Intent data = new Intent();
		data.putExtra("isFilterUpdated", true);
		data.putExtra("isAutoMatchOn", autoMatch);
		setResult(RESULT_OK, data);
		finish();
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

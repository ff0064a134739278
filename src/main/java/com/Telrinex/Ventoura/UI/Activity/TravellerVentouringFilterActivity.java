/*
 * Edits the signed-in traveller's discovery filter, which is loaded from and saved to the local
 * settings store through TravellerSettingsRepository. onCreate loads the settings for the
 * session's traveller id and fills the role and gender spinners and the two age fields. The city
 * button hands the settings to the city selector, and its result updates the city filter flag and
 * the excluded cities in memory. Nothing is stored until the action button runs save, which reads
 * every control back, writes the settings and returns RESULT_OK; Back leaves the store unchanged.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.TravellerSettingsRepository;

/**
 * The traveller's discovery filter: who is shown (locals, travellers or both), gender, ages and
 * the cities (TravellerVentouraFilterSpecifyCitySelectorActivity). Returns isFilterUpdated.
 */
public class TravellerVentouringFilterActivity extends BaseActivity {

	/**
	 * The only request code this screen starts; results under any other code are ignored.
	 */
	private static final int CITY_REQUEST_CODE = 1;

	private TravellerSettingsRepository settingsService;
	private TravellerVFunctionSettings settings;
	private Spinner roleSpinner, genderSpinner;
	private EditText minAgeInput, maxAgeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ventouring_filter);
		// The shared filter layout has an auto-match checkbox that this screen hides.
		findViewById(R.id.filter_auto_match_cb).setVisibility(View.GONE);

		// The id is -1 when no session id is stored.
		long travellerId = getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE).getLong("userIdInServer", -1L);
		settingsService = ServiceProvider.getTravellerVFunctionSettingsService(this);
		settings = settingsService.loadTravellerVFunctionSettings(travellerId);
		// The settings are keyed to the session traveller before anything is edited or saved.
		settings.setTravellerId(travellerId);

		roleSpinner = (Spinner) findViewById(R.id.filter_role_spinner);
		roleSpinner.setAdapter(new ArrayAdapter<UserRole>(this, android.R.layout.simple_spinner_item, UserRole.values()));
		// The spinner items are the enum values in declaration order, so selecting by ordinal
		// lines up with the adapter: the third value is at position 2.
		roleSpinner.setSelection(settings.getPreferedUserRole().ordinal());
		genderSpinner = (Spinner) findViewById(R.id.filter_gender_spinner);
		genderSpinner.setAdapter(new ArrayAdapter<Gender>(this, android.R.layout.simple_spinner_item, Gender.values()));
		genderSpinner.setSelection(settings.getPreferedGender().ordinal());
		minAgeInput = (EditText) findViewById(R.id.filter_min_age_et);
		minAgeInput.setText(String.valueOf(settings.getMiniAge()));
		maxAgeInput = (EditText) findViewById(R.id.filter_max_age_et);
		maxAgeInput.setText(String.valueOf(settings.getMaxAge()));

		findViewById(R.id.filter_cities_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TravellerVentouringFilterActivity.this, TravellerVentouraFilterSpecifyCitySelectorActivity.class);
				// Changes made in the selector reach this screen only through the result extras
				// read in onActivityResult.
				intent.putExtra("travellerVFunctionSettings", settings);
				startActivityForResult(intent, CITY_REQUEST_CODE);
			}
		});
		findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// A missing extra turns the city filter off.
			settings.setCityFilterTurnedOn(data.getBooleanExtra("INTENT_TRAVELLER_VFUNCTION_SETTINGS_CITY_FILTER_ON", false));
			// The excluded cities travel as a single string, in whatever form the selector writes.
			settings.setExcludedCityIds(data.getStringExtra("travellerVFunctionSettingsExcludedCities"));
		}
	}

	private void save() {
		settings.setPreferedUserRole((UserRole) roleSpinner.getSelectedItem());
		settings.setPreferedGender((Gender) genderSpinner.getSelectedItem());
		// Prefixing "0" lets an empty field parse as 0: "" becomes "0", and "25" becomes "025",
		// which parses as 25.
		settings.setMiniAge(Integer.parseInt("0" + minAgeInput.getText().toString()));
		settings.setMaxAge(Integer.parseInt("0" + maxAgeInput.getText().toString()));
		settingsService.updateTravellerVFunctionSettings(settings);

		Intent data = new Intent();
		data.putExtra("isFilterUpdated", true);
		// Only the flag is returned; the new values themselves are in the store.
		setResult(RESULT_OK, data);
		finish();
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

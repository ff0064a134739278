/*
 * Stores the traveller's match-filter settings in a private SharedPreferences file and rebuilds
 * them on load. Loading reads each key with a fixed default: ages 18 to 55, minimum price 0, city
 * filter on, and gender and role BOTH. The max-price default comes from the login-session
 * preferences, plus the country service when a country id is stored. Saving writes every field
 * through one editor and commits it. A null settings object writes nothing.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.TravellerSettingsRepository;
import com.Telrinex.Ventoura.AndroidService.ServiceProvider;

public class PreferencesVentouraSettings implements TravellerSettingsRepository {

	/**
	 * Settings file that holds every filter key read and written here; the login-session file is
	 * opened separately when it is needed.
	 */
	private SharedPreferences preferences;
	private Context context;

	public PreferencesVentouraSettings(Context context) {
		this.preferences = context.getSharedPreferences("travellerVentouraSharedReference",
				Context.MODE_PRIVATE);
		this.context = context;
	}

	@Override
	public TravellerVFunctionSettings loadTravellerVFunctionSettings(long travellerId) {

		TravellerVFunctionSettings settings = new TravellerVFunctionSettings();

		settings.setTravellerId(travellerId);
		// A max age of 55 is the default and is read by the repository as no upper limit, widened
		// to 200 locally or sent as 120 to the server.
		settings.setMaxAge(preferences.getInt("ventouraSettingsMaxAge",
				55));
		settings.setMiniAge(preferences.getInt("ventouraSettingsMinAge",
				18));

		//set largest price for current country
		//change the price range
		SharedPreferences loginSession = context.getSharedPreferences("loginSessionVentouraSharedReference",
				Context.MODE_PRIVATE);
		// A country id of 0 means none is stored in the session. In that case the country lookup
		// is skipped and the max price is the saved value, else 1000.
		long countryId = loginSession.getLong("userCountryId", 0l);
		if (countryId != 0l) {
			// The stored long id is narrowed to int for the lookup, and the country must exist,
			// since its largest price is read at once.
			int largestPrice = ServiceProvider.getCountryService(context).getCountryById((int) countryId)
					.getLargestPrice();
			// A saved max price wins. Without one, the session's stored largest price is used, and
			// without that the country's own largest price. For example, with nothing saved, no
			// session value and a country largest price of 500, the max is 500.
			settings.setMaxPrice(preferences.getFloat("ventouraSettingsMaxPrice",
					loginSession.getInt("PRE_CURRENCY_LARGEST_PRICE",
							largestPrice)));
		} else {
			settings.setMaxPrice(preferences.getFloat("ventouraSettingsMaxPrice", 1000));
		}

		settings.setMiniPrice(preferences.getFloat("ventouraSettingsMinPrice",
				0.0F));

		settings.setCityFilterTurnedOn(preferences.getBoolean("PRE_VENTOURA_SETTINGS_SPECICY_CITY_ON", true));
		settings.setExcludedCityIds(preferences.getString("ventouraSettingsExcludedCityIds",
				""));

		// Any stored code that is neither the BOTH nor the MALE code maps to FEMALE, so an unknown
		// value still yields a gender.
		int numPreferedGender = preferences.getInt("ventouraSettingsPreferedGender", Gender.BOTH.getNumVal());
		if (numPreferedGender == Gender.BOTH.getNumVal()) {
			settings.setPreferedGender(Gender.BOTH);
		} else if (numPreferedGender == Gender.MALE.getNumVal()) {
			settings.setPreferedGender(Gender.MALE);
		} else {
			settings.setPreferedGender(Gender.FEMALE);
		}

		// As with gender, any code other than BOTH or GUIDE falls through to TRAVELLER.
		int numPreferedUserRole = preferences.getInt("ventouraSettingsPreferedUserRole", UserRole.BOTH.getNumVal());
		if (numPreferedUserRole == UserRole.BOTH.getNumVal()) {
			settings.setPreferedUserRole(UserRole.BOTH);
		} else if (numPreferedUserRole == UserRole.GUIDE.getNumVal()) {
			settings.setPreferedUserRole(UserRole.GUIDE);
		} else {
			settings.setPreferedUserRole(UserRole.TRAVELLER);
		}

		return settings;
	}

	@Override
	public void updateTravellerVFunctionSettings(TravellerVFunctionSettings settings) {
		if (settings != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("ventouraSettingsMaxAge", settings.getMaxAge());
			editor.putInt("ventouraSettingsMinAge", settings.getMiniAge());
			editor.putFloat("ventouraSettingsMaxPrice", settings.getMaxPrice());
			editor.putFloat("ventouraSettingsMinPrice", settings.getMiniPrice());
			// A null excluded-city string is stored as empty, which the repository splits into one
			// blank piece and skips, so it means no exclusions.
			editor.putString("ventouraSettingsExcludedCityIds",
					settings.getExcludedCityIds() == null
							? "" : settings.getExcludedCityIds());
			editor.putBoolean("PRE_VENTOURA_SETTINGS_SPECICY_CITY_ON", settings.isCityFilterTurnedOn());
			// Gender and role must be non-null here, because their codes are read directly.
			editor.putInt("ventouraSettingsPreferedGender", settings.getPreferedGender().getNumVal());
			editor.putInt("ventouraSettingsPreferedUserRole", settings.getPreferedUserRole().getNumVal());
			// commit writes synchronously, so a load right after this call sees the new values.
			editor.commit();
		}
	}
}

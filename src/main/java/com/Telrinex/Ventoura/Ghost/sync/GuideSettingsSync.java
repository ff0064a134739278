/*
 * Keeps the guide's matching preferences (auto-match, age range, preferred gender) in a private
 * SharedPreferences file and sends only the auto-match flag to the server. The values are read and
 * written under fixed keys, so every guide id sees the same stored settings.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Ghost.guide.GuideSettingsRepository;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class GuideSettingsSync extends BaseService implements GuideSettingsRepository {

	private SharedPreferences guidePreferences;
	public GuideSettingsSync(final Context context) {
		super(context, null);
		guidePreferences = context.getSharedPreferences("guideVentouraSharedReference", Context.MODE_PRIVATE);		
	}
	
	@Override
	public boolean isGuideAutoMatchTurnedOn(final long guideId) {
		final GuideVFunctionSettings settings = loadGuideVFunctionSettings(guideId);
		// loadGuideVFunctionSettings always returns a new object, so this is the stored flag,
		// false by default.
		return settings == null ? false : settings.isAutoMatch();
	}

	@Override
	public GuideVFunctionSettings loadGuideVFunctionSettings(final long guideId) {
		final GuideVFunctionSettings vSettings = new GuideVFunctionSettings();
		vSettings.setGuideId(guideId);
		// Defaults when nothing is stored: auto-match off, ages 18 to 55, both genders.
		boolean autoMatch = guidePreferences.getBoolean("ventouraSettingsAutoMatch", false);
		vSettings.setAutoMatch(autoMatch);
		int maxAge = guidePreferences.getInt("ventouraSettingsMaxAge", 55);
		vSettings.setMaxAge(maxAge);
		int miniOlder =guidePreferences.getInt("ventouraSettingsMinAge", 18);
		vSettings.setMiniAge(miniOlder);
		int preferedSettings = guidePreferences.getInt("ventouraSettingsPreferedGender", Gender.BOTH.getNumVal());
		// Any stored code other than the BOTH or MALE values maps to FEMALE.
		if(preferedSettings ==  Gender.BOTH.getNumVal()) {
			vSettings.setPreferedGender(Gender.BOTH);
		} else if(preferedSettings == Gender.MALE.getNumVal()) {
			vSettings.setPreferedGender(Gender.MALE);
		} else {
			vSettings.setPreferedGender(Gender.FEMALE);
		}
		return vSettings;
	}

	@Override
	public boolean updateGuideAutoMatchToServer(final long guideId, final boolean autoMatch) {
		try {
			// The flag travels in the URL as 1 or 0; the local preferences are not written here
			// but by updateGuideVFunctionSettings.
			int auMatch = autoMatch ? 1 : 0;
			final HttpGet httpGet = new HttpGet("https://api.tourguide.example/api/guide/setting/updateGuideAutomatch/" + guideId + "/" + auMatch);
			setHeaderToken(httpGet);
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED
					|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return true;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void updateGuideVFunctionSettings(final GuideVFunctionSettings settings) {
		// A null argument is ignored; otherwise all four keys are written together and commit()
		// saves them synchronously.
		if(settings == null) return;
		SharedPreferences.Editor guideEditor = guidePreferences.edit();
		guideEditor.putBoolean("ventouraSettingsAutoMatch", settings.isAutoMatch());
		guideEditor.putInt("ventouraSettingsMaxAge", settings.getMaxAge());
		guideEditor.putInt("ventouraSettingsMinAge", settings.getMiniAge());
		guideEditor.putInt("ventouraSettingsPreferedGender", settings.getPreferedGender().getNumVal());
		guideEditor.commit();
	}
}

/*
 * Switches the current account to the traveller role. In the background it probes the server login
 * with the stored Facebook token, fetches the traveller's schedule when an id comes back, and
 * stops the background service and alarms. On the UI thread it saves the role and opens either the
 * traveller portal or profile setup, finishing the current activity, or else shows an error.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.AndroidBroadCastReceiver;
import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerProfileInitializeActivity;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;

class SwitchAccountTask extends AsyncTask<Void, Void, Long> {
	final GuideSettingsFragment fragment;

	SwitchAccountTask(GuideSettingsFragment fragment) {
		this.fragment = fragment;
	}

	protected Long doInBackground(Void[] params) {
		// A missing token is sent as an empty string. A positive result is the server user id; -1
		// and other values are handled in onPostExecute.
		long userId = ServiceProvider.getAuthenticationService(this.fragment.portalActivity).userLoginProbe(
				this.fragment.loginSessionPrefs.getString("facebookAccessToken", ""), UserRole.TRAVELLER);
		if (userId > 0L) {

			ServiceProvider.getTravellerBookingScheduleService(this.fragment.portalActivity)
					.getTravellerScheduleListFromServer(userId);
		}

		// Runs whatever the probe returned, so a failed switch still leaves the service and alarms
		// stopped.
		BackgroundServiceUtils.ensureBackgroundServiceStopped(this.fragment.portalActivity);

		AndroidBroadCastReceiver.cancleAlarmSet(this.fragment.portalActivity);

		return Long.valueOf(userId);
	}

	public void onPostExecute(Long result) {
		if (result.longValue() > 0L) {
			// The id and role are committed before the portal starts, so they are saved by the
			// time it opens.
			SharedPreferences.Editor editor = this.fragment.loginSessionPrefs.edit();
			editor.putLong("userIdInServer", result.longValue());
			editor.putInt("userRole", UserRole.TRAVELLER.getNumVal());
			editor.commit();
			this.fragment.startActivity(new Intent(this.fragment.portalActivity, TravellerPortalActivity.class));
			this.fragment.portalActivity.finish();
		} else {
			// -1: no traveller profile yet, so set one up
			if (result.longValue() == -1L) {
				SharedPreferences.Editor editor = this.fragment.loginSessionPrefs.edit();
				editor.putInt("userRole", UserRole.TRAVELLER.getNumVal());
				editor.commit();
				this.fragment.startActivity(
						new Intent(this.fragment.portalActivity, TravellerProfileInitializeActivity.class));
				this.fragment.portalActivity.finish();
			}else {
				// Only this failure path hides the progress bar; the other paths finish the
				// activity instead.
				Toast.makeText(this.fragment.portalActivity,
						this.fragment.getResources().getString(R.string.GuideSettingsFragment_switch_account_error), Toast.LENGTH_LONG)
						.show();
				if (this.fragment.progressBar != null)
					this.fragment.progressBar.setVisibility(View.GONE);
			}
		}

	}

	protected void onPreExecute() {
		super.onPreExecute();

		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.VISIBLE);
	}
}

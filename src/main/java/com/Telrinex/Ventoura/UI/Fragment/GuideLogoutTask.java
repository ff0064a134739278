/*
 * Logs the guide out in three phases that follow AsyncTask's order. onPreExecute shows the
 * fragment's progress bar, doInBackground signs out and stops the background service, and
 * onPostExecute clears the stored preferences, opens LoginActivity and finishes the portal. The
 * task reads the fragment's portalActivity and progressBar, so the fragment must still hold its
 * portal activity when each phase runs.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.UI.Activity.LoginActivity;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.Telrinex.Ventoura.Util.FacebookLoginHelper;

/**
 * Holds only the fragment, and like any AsyncTask an instance can be executed only once.
 */
final class GuideLogoutTask extends AsyncTask<Void, Void, Void> {
	final GuideSettingsFragment fragment;

	GuideLogoutTask(GuideSettingsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs off the main thread; Facebook logout and stopping the background service both finish
	 * before any screen change.
	 */
	protected Void doInBackground(Void[] params) {
		FacebookLoginHelper.logoutFacebook(this.fragment.portalActivity);

		BackgroundServiceUtils.ensureBackgroundServiceStopped(this.fragment.portalActivity);

		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Preferences are cleared before the login screen opens and the portal activity is
		// finished.
		this.fragment.clearPreferences();
		this.fragment.startActivity(new Intent(this.fragment.portalActivity, LoginActivity.class));
		this.fragment.portalActivity.finish();
	}

	protected void onPreExecute() {
		super.onPreExecute();

		// progressBar can be null, so it is checked first.
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.VISIBLE);
	}
}

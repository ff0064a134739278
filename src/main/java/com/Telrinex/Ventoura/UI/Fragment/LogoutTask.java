/*
 * Logs the user out. The Facebook session is ended and the background service stopped off the main
 * thread, then onPostExecute clears the fragment's saved preferences, opens the login screen and
 * finishes the portal activity; the progress bar is shown first when present.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.UI.Activity.LoginActivity;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.Telrinex.Ventoura.Util.FacebookLoginHelper;

/**
 * Async request for user logout
 */

final class LogoutTask extends AsyncTask<Void, Void, Void> {

    final TravellerSettingsFragment fragment;

    LogoutTask(TravellerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FacebookLoginHelper.logoutFacebook(fragment.portalActivity);
        BackgroundServiceUtils.ensureBackgroundServiceStopped(fragment.portalActivity);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Preferences are cleared before LoginActivity starts, so it opens without the old session
        // data.
        fragment.clearPreferences();
        fragment.startActivity(new Intent(fragment.portalActivity, LoginActivity.class));
        fragment.portalActivity.finish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.VISIBLE);
    }
}

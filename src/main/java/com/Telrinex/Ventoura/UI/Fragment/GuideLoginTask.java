/*
 * Switches the signed-in user to the guide role off the main thread. doInBackground probes the
 * login with the saved Facebook access token and the GUIDE role, then stops the background service
 * and cancels the alarm. onPostExecute picks the next step from the returned id. A positive id is
 * saved with the guide role and opens the guide portal, -1 saves only the role and opens profile
 * setup, and any other value shows an error and hides the progress bar.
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
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.GuideProfileInitializeActivity;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;

/**
 * Async request for switching the account to the guide role
 */

class GuideLoginTask extends AsyncTask<Void, Void, Long> {

    final TravellerSettingsFragment fragment;

    GuideLoginTask(TravellerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Long doInBackground(Void... params) {
       // An empty string is sent when no token is stored under "facebookAccessToken".
       long userID= ServiceProvider.getAuthenticationService(fragment.portalActivity)
                .userLoginProbe(fragment.loginSessionPrefs.getString("facebookAccessToken", ""),
                        UserRole.GUIDE);
        // Service and alarm teardown runs whatever the probe returned, so they stay stopped even
        // when the switch fails.
        BackgroundServiceUtils.ensureBackgroundServiceStopped(fragment.portalActivity);
        AndroidBroadCastReceiver.cancleAlarmSet(fragment.portalActivity);
        return userID;
    }

    @Override
    public void onPostExecute(Long result) {
        if (result > 0) {

            SharedPreferences.Editor editor = fragment.loginSessionPrefs.edit();
            editor.putLong("userIdInServer", result);
            editor.putInt("userRole", UserRole.GUIDE.getNumVal());
            // commit writes synchronously, so the id and role are stored before the portal starts
            // and this activity finishes.
            editor.commit();
            fragment.startActivity(new Intent(fragment.portalActivity, GuidePortalActivity.class));
            fragment.portalActivity.finish();
        } else if (result == -1) {

            SharedPreferences.Editor editor = fragment.loginSessionPrefs.edit();
            editor.putInt("userRole", UserRole.GUIDE.getNumVal());
            editor.commit();
            fragment.startActivity(new Intent(fragment.portalActivity, GuideProfileInitializeActivity.class));
            fragment.portalActivity.finish();
        } else {
            Toast.makeText(fragment.portalActivity, "Switch account error, try again.", Toast.LENGTH_LONG).show();
            if (fragment.progressBar != null)
                fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.VISIBLE);
    }
}

/*
 * Runs the role-choice login for LoginChooseRoleActivity off the UI thread. Before the work starts
 * it shows the progress bar. In the background it checks the city database version, probes the
 * server login and can fetch a traveller's schedule. Afterwards it either navigates on or shows an
 * error toast. The activity's fields carry the role, the session token and the returned server
 * user id.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;

class LoginRoleTask extends AsyncTask<Void, Void, Boolean> {

	final LoginChooseRoleActivity activity;

	private Activity hostActivity;

	LoginRoleTask(LoginChooseRoleActivity activity,Activity hostActivity) {
		super();
		this.activity = activity;
		this.hostActivity = hostActivity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		//Try create/get user on server side
		boolean serviceError = false;
		// A version check that returns -1 counts as a service error, and the login probe is
		// skipped entirely.
		if (activity.checkCityDbVersion() == -1) {
			serviceError = true;
		}else{
			activity.userIdInServer =ServiceProvider.getAuthenticationService(activity).userLoginProbe(activity.sessionPrefs.getString("facebookAccessToken", ""),activity.selectedRole);
			// Only a traveller with a positive server id gets a schedule download; other roles or
			// ids stop after the probe.
			if(activity.selectedRole == UserRole.TRAVELLER && activity.userIdInServer > 0){
				//Traveller: download the schedule
				ServiceProvider.getTravellerBookingScheduleService(activity).getTravellerScheduleListFromServer(activity.userIdInServer);
			}
		}
		return !serviceError;
	}

	@Override
	protected void onPostExecute(Boolean serviceError) {
		super.onPostExecute(serviceError);
		// The value arrives true when no service error occurred, so true navigates and false shows
		// the error.
		if(serviceError){
			activity.navigateAfterLogin();
		}else{
			Toast.makeText(hostActivity, activity.getResources().getString(R.string.LoginChooseRoleActivity_update_data_error), Toast.LENGTH_LONG).show();
			activity.hideProgressBar();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(activity.progressBar != null){
			activity.progressBar.bringToFront();
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Uploads the new guide off the main thread and acts on the returned id back on the main thread.
 * Any id other than -1 opens the guide portal. -1 shows an error, logs out of Facebook and opens
 * login. The setup activity finishes either way, so it is never left under the next screen.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Util.FacebookLoginHelper;

/**
 * Creates the guide's account from the setup form, then opens the guide portal; on failure the
 * user is logged out and sent back to login.
 */
class SaveGuideProfileTask extends AsyncTask<Guide, Void, Long> {

	final GuideProfileInitializeActivity activity;

	SaveGuideProfileTask(GuideProfileInitializeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Long doInBackground(Guide... params) {
		// Only the first Guide passed to execute is used.
		return ServiceProvider.getGuideService(activity).uploadGuideProfile(params[0]);
	}

	@Override
	protected void onPostExecute(Long guideId) {
		if (guideId != -1) {
			activity.startActivity(new Intent(activity, GuidePortalActivity.class));
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.GuideProfileInitializeActivity_error_happened_create_account), Toast.LENGTH_SHORT).show();
			FacebookLoginHelper.logoutFacebook(activity);
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
		activity.finish();
	}
}

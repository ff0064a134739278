package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;

// task 1: common field update.
class UpdateGuideRequest$UpdateCommonFieldTask extends
		AsyncTask<Void, Void, Boolean> {
	final UpdateGuideRequest request;

	UpdateGuideRequest$UpdateCommonFieldTask(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Sends the profile's common fields; unlike the other tasks, there is no empty-input
		// shortcut, so it always calls the server.
		return ServiceProvider.getGuideService(request.context)
				.updateGuideProfile(request.profile);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		if (success) {
			synchronized (request) { if (request.status >= 0) request.status++; }
		} else {
			request.status = -1;
		}

	}
}

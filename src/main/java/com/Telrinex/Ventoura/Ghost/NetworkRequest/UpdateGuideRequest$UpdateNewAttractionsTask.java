package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;

// task 2: new attractions update.
class UpdateGuideRequest$UpdateNewAttractionsTask extends
		AsyncTask<Void, Void, Boolean> {
	final UpdateGuideRequest request;

	UpdateGuideRequest$UpdateNewAttractionsTask(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A null or empty list succeeds with no server call; otherwise the batch upload's result
		// decides.
		if (request.newAttractions == null || request.newAttractions.size() <= 0
				|| ServiceProvider.getGuideService(request.context)
						.batchUploadGuideAttraction(request.profile.getId(),
								request.newAttractions)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		// Success counts as one of six; failure sets -1, which ends the wait.
		if (success) {
			synchronized (request) { if (request.status >= 0) request.status++; }
		} else {
			request.status = -1;
		}
	}
}

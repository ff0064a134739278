package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;

// task 3: delete attraction.
class UpdateGuideRequest$DeleteAttractionsTask extends
		AsyncTask<Void, Void, Boolean> {
	final UpdateGuideRequest request;

	UpdateGuideRequest$DeleteAttractionsTask(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A null or empty id list succeeds with no server call; otherwise the batch delete's
		// result decides.
		if (request.attractionIdsToDelete == null
				|| request.attractionIdsToDelete.size() <= 0
				|| ServiceProvider.getGuideService(request.context)
						.batchDeleteGuideAttraction(request.profile.getId(),
								request.attractionIdsToDelete)) {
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

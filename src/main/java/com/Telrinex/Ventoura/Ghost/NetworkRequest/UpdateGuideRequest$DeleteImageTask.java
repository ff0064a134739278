package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;

// task 4: delete image.
class UpdateGuideRequest$DeleteImageTask extends
		AsyncTask<Void, Void, Boolean> {
	final UpdateGuideRequest request;

	UpdateGuideRequest$DeleteImageTask(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A null or empty gallery id list succeeds with no server call; otherwise the batch
		// gallery delete decides.
		if (request.galleryIdsToDelete == null
				|| request.galleryIdsToDelete.size() <= 0
				|| ServiceProvider.getGuideGalleryService(request.context)
						.deleteBatchGuideGallery(request.profile.getId(),
								request.galleryIdsToDelete)) {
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

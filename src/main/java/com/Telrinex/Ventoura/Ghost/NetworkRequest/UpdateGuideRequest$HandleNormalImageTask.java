package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;

// task 6: handle general image
class UpdateGuideRequest$HandleNormalImageTask extends
		AsyncTask<Void, Void, Boolean> {
	final UpdateGuideRequest request;

	UpdateGuideRequest$HandleNormalImageTask(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Slots 1 to 4 are non-portal images; slot 0 belongs to task 5. images needs at least five
		// entries.
		for (int i = 1; i < 5; i++) {
			if (request.images[i] != null) {
				// Only new images (gallery id -1, with content) are uploaded; the first failed
				// upload fails the task.
				if (request.images[i].getGalleryId() == -1
						&& request.images[i].getImageContent() != null) {
					ImageProfile profile = new ImageProfile();
					profile.setUserId(request.profile.getId());
					profile.setPortal(false);
					profile.setImageContent(request.images[i].getImagePath());
					if (ServiceProvider.getGuideGalleryService(request.context)
							.uploadSingleGuideGallery(profile) == -1) {
						return false;
					}
				}
			}
		}

		return true;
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

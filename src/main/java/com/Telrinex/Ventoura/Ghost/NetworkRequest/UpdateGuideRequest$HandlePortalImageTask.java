package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;

// task 5: handle portal image
class UpdateGuideRequest$HandlePortalImageTask extends
		AsyncTask<Void, Void, Boolean> {
	final UpdateGuideRequest request;

	UpdateGuideRequest$HandlePortalImageTask(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A null slot 0 leaves the portal image unchanged and succeeds.
		if (request.images[0] != null) {
			// A new image (gallery id -1, with content) is uploaded as the portal image.
			if (request.images[0].getGalleryId() == -1
					&& request.images[0].getImageContent() != null) {
				ImageProfile imgage = new ImageProfile();
				imgage.setUserId(request.profile.getId());
				imgage.setPortal(true);
				imgage.setImageContent(request.images[0].getImagePath());
				if (ServiceProvider.getGuideGalleryService(request.context)
						.uploadSingleGuideGallery(imgage) == -1) {
					return false;
				}
			} else if (request.images[0].getGalleryId() != request.portalGalleryId) {
				if (!ServiceProvider.getGuideGalleryService(request.context)
						.setGuidePortalImage(request.profile.getId(),
								request.images[0].getGalleryId())) {
					return false;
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

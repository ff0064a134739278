/*
 * Saves a guide's edited profile by starting six AsyncTasks together: common fields, added
 * attractions, deleted attractions, deleted gallery images, the portal image and up to four other
 * images. Each task reports its outcome in onPostExecute by raising the shared status counter or
 * setting it to -1, and a Timer can also set it to -1 after one minute. loadDataFromNetwork waits
 * on that counter and returns true only once all six tasks have counted in.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.Activity.GuideProfileGalleryImage;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;
import java.util.Timer;
import android.os.AsyncTask;
import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import java.util.TimerTask;

public class UpdateGuideRequest extends SpiceRequest<Boolean> {
	Context context;
	JSONGuideProfile profile;
	/**
	 * A null or empty list lets task 3 succeed without a server call; newAttractions and
	 * galleryIdsToDelete behave the same way for tasks 2 and 4.
	 */
	List<Long> attractionIdsToDelete;
	List<String> newAttractions;
	/**
	 * Task 5 compares this gallery id of the current portal image with the id in images[0] to
	 * decide whether the portal must be switched.
	 */
	long portalGalleryId;
	List<Long>  galleryIdsToDelete;
	/**
	 * Slot 0 holds the portal image and slots 1 to 4 hold the other images, so the array needs at
	 * least five entries; a null slot is skipped.
	 */
	GuideProfileGalleryImage[] images;
	
	// 0 at start; each task that succeeds increases it by 1, so 6 means all tasks finished.
	// -1 means a task failed or the timeout expired; a later success leaves it at -1.
	volatile int status = 0;
	
	public UpdateGuideRequest(Context context, JSONGuideProfile profile, List<Long> attractionIdsToDelete, List<String> newAttractions, 
			long portalGalleryId, List<Long>  galleryIdsToDelete, GuideProfileGalleryImage[] images) {
		super(Boolean.class);
		this.profile = profile;
		this.attractionIdsToDelete = attractionIdsToDelete;
		this.newAttractions = newAttractions;
		this.portalGalleryId = portalGalleryId;
		this.galleryIdsToDelete = galleryIdsToDelete;
		this.images = images;
		this.context = context;
	}

	@Override
	public Boolean loadDataFromNetwork() {
		
		// Each task holds this request and writes its outcome into status; the 6 checked in the
		// loop below must match the number of tasks started here.
		final UpdateCommonFieldTask t1 = new UpdateCommonFieldTask(this);
		final UpdateNewAttractionsTask t2 = new UpdateNewAttractionsTask(this);
		final DeleteAttractionsTask t3 = new DeleteAttractionsTask(this);
		final DeleteImageTask t4 = new DeleteImageTask(this);
		final HandlePortalImageTask t5 = new HandlePortalImageTask(this);
		final HandleNormalImageTask t6 = new HandleNormalImageTask(this);
		
		t1.execute();
		t2.execute();
		t3.execute();
		t4.execute();
		t5.execute();
		t6.execute();

		// marks the request as failed after one minute
		final Timer timer = new Timer();
		// 60*1000 ms is one minute; if fewer than six tasks have counted in by then, TimeoutTask
		// sets status to -1 and the method returns false.
		timer.schedule(new TimeoutTask(this), 60*1000);
		
		// wait until all tasks have finished, one has failed or the timer has fired
		while(status >= 0){
			// The loop re-reads the volatile status on every pass without sleeping; e.g. after
			// five successes it keeps spinning at 5, and a sixth success makes 6 and returns true.
			if(status == 6){
				timer.cancel();
				return true;
			}
		}
		return false;
	}

	// task 1: common field update.
	static class UpdateCommonFieldTask extends
			AsyncTask<Void, Void, Boolean> {
		final UpdateGuideRequest request;

		UpdateCommonFieldTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return ServiceProvider.getGuideService(request.context)
					.updateGuideProfile(request.profile);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			if (success) {
				// onPostExecute runs on the main thread while TimeoutTask runs on the Timer's
				// thread, so the lock makes this check and increment a single step with respect to
				// the timeout's write.
				synchronized (request) { if (request.status >= 0) request.status++; }
			} else {
				request.status = -1;
			}

		}
	}

	// task 2: new attractions update.
	static class UpdateNewAttractionsTask extends
			AsyncTask<Void, Void, Boolean> {
		final UpdateGuideRequest request;

		UpdateNewAttractionsTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The || short-circuits: a null or empty list returns true before the service is
			// called; otherwise the batch upload's result decides, e.g. two attractions with a
			// false upload give false.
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
			if (success) {
				synchronized (request) { if (request.status >= 0) request.status++; }
			} else {
				request.status = -1;
			}
		}
	}

	// task 3: delete attraction.
	static class DeleteAttractionsTask extends
			AsyncTask<Void, Void, Boolean> {
		final UpdateGuideRequest request;

		DeleteAttractionsTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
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
			if (success) {
				synchronized (request) { if (request.status >= 0) request.status++; }
			} else {
				request.status = -1;
			}
		}
	}

	// task 4: delete image.
	static class DeleteImageTask extends
			AsyncTask<Void, Void, Boolean> {
		final UpdateGuideRequest request;

		DeleteImageTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Removes the listed gallery entries for the guide in one batch call, whose result
			// becomes the task's result.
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
			if (success) {
				synchronized (request) { if (request.status >= 0) request.status++; }
			} else {
				request.status = -1;
			}
		}
	}

	// task 5: handle portal image
	static class HandlePortalImageTask extends
			AsyncTask<Void, Void, Boolean> {
		final UpdateGuideRequest request;

		HandlePortalImageTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (request.images[0] != null) {
				// Gallery id -1 with image content marks a new picture; it is uploaded as the
				// portal image carrying the image path, and an upload result of -1 fails the task.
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
					// Otherwise a gallery id that differs from portalGalleryId is made the portal;
					// e.g. id 42 with portalGalleryId 17 calls setGuidePortalImage with 42, while
					// id 17 makes no call.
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

	// task 6: handle general image
	static class HandleNormalImageTask extends
			AsyncTask<Void, Void, Boolean> {
		final UpdateGuideRequest request;

		HandleNormalImageTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Only new pictures in slots 1 to 4 (gallery id -1 with content) are uploaded, as
			// non-portal images; images already stored are left alone.
			for (int i = 1; i < 5; i++) {
				if (request.images[i] != null) {
					if (request.images[i].getGalleryId() == -1
							&& request.images[i].getImageContent() != null) {
						ImageProfile profile = new ImageProfile();
						profile.setUserId(request.profile.getId());
						profile.setPortal(false);
						profile.setImageContent(request.images[i].getImagePath());
						if (ServiceProvider.getGuideGalleryService(request.context)
								.uploadSingleGuideGallery(profile) == -1) {
							// The first failed upload ends the task, so if slot 2 fails, slots 3
							// and 4 are not uploaded.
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

	/**
	 * Armed for one minute in loadDataFromNetwork; when it fires, the waiting loop stops and the
	 * request returns false.
	 */
	static class TimeoutTask extends TimerTask {
		final UpdateGuideRequest request;

		TimeoutTask(UpdateGuideRequest request) {
			super();
			this.request = request;
		}

		@Override
		public void run() {
			// locked as the tasks' increments are, so neither write is lost
			synchronized (request) { request.status = -1; }
		}
	}
}

package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.Activity.GuideProfileGalleryImage;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;
import java.util.Timer;

/**
 * Saves a guide profile edit as six concurrent AsyncTasks and blocks until all succeed, one fails
 * or a minute passes.
 */
public class UpdateGuideRequest extends SpiceRequest<Boolean> {
	Context context;
	JSONGuideProfile profile;
	List<Long> attractionIdsToDelete;
	List<String> newAttractions;
	long portalGalleryId;
	List<Long>  galleryIdsToDelete;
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
		
		final UpdateGuideRequest$UpdateCommonFieldTask t1 = new UpdateGuideRequest$UpdateCommonFieldTask(this);
		final UpdateGuideRequest$UpdateNewAttractionsTask t2 = new UpdateGuideRequest$UpdateNewAttractionsTask(this);
		final UpdateGuideRequest$DeleteAttractionsTask t3 = new UpdateGuideRequest$DeleteAttractionsTask(this);
		final UpdateGuideRequest$DeleteImageTask t4 = new UpdateGuideRequest$DeleteImageTask(this);
		final UpdateGuideRequest$HandlePortalImageTask t5 = new UpdateGuideRequest$HandlePortalImageTask(this);
		final UpdateGuideRequest$HandleNormalImageTask t6 = new UpdateGuideRequest$HandleNormalImageTask(this);
		
		// The tasks may finish in any order; only the count reaching 6 matters.
		t1.execute();
		t2.execute();
		t3.execute();
		t4.execute();
		t5.execute();
		t6.execute();

		// marks the request as failed after one minute
		final Timer timer = new Timer();
		// 60*1000 ms = 60 s; when it fires, status becomes -1 and the loop below returns false.
		timer.schedule(new UpdateGuideRequest$1(this), 60*1000);
		
		// wait until all tasks have finished, one has failed or the timer has fired
		while(status >= 0){
			// The timer is cancelled on success so it cannot later set status to -1.
			if(status == 6){
				timer.cancel();
				return true;
			}
		}
		return false;
	}

}

/*
 * RoboSpice request that loads a guide's profile and then all of that guide's gallery images,
 * returning one success flag per step.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideLoadDetailFriendRequest extends SpiceRequest<Boolean[]> {

	private long guideId;
	private Context context;
	
	
	public GuideLoadDetailFriendRequest(Context context, long guideId) {
        super(Boolean[].class);
        this.guideId = guideId;
        this.context = context;
    }

	@Override
	public Boolean[] loadDataFromNetwork() {
		// Index 0 is true when a profile object came back, and index 1 is the gallery result. The
		// calls run in array order, profile first, and a failed profile does not stop the gallery
		// call.
		return new Boolean[]{ServiceProvider.getGuideService(context).getGuideProfileByIdFromServer(guideId)!=null,
                ServiceProvider.getGuideGalleryService(context).getGuideAllGalleryImagesFromServer(guideId)
			};
	}
	
}

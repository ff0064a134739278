/*
 * RoboSpice request that fetches every gallery image of one guide from the server and reports the
 * gallery service's success flag.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideLoadAllGalleryRequest extends SpiceRequest<Boolean> {

	private long guideId;
	private Context context;
	
	
	public GuideLoadAllGalleryRequest(Context context, long guideId) {
        super(Boolean.class);
        this.guideId = guideId;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// RoboSpice calls this off the UI thread, so the blocking network call does not hold up
		// the screen.
		return ServiceProvider.getGuideGalleryService(context).getGuideAllGalleryImagesFromServer(guideId);
	}

	
}

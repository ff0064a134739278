/*
 * RoboSpice request that loads a single gallery image of a guide, described by a
 * JSONProfileGallery, and returns it as an ImageProfile.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideDetailVentouraGalleryImageRequest extends SpiceRequest<ImageProfile> {
	/**
	 * Package-private, unlike the context field. The constructor sets it once, and it is only read
	 * when the request runs.
	 */
	JSONProfileGallery gallery;
	private Context context;
	
	public GuideDetailVentouraGalleryImageRequest(Context context, JSONProfileGallery gallery) {
        super(ImageProfile.class);
        this.gallery = gallery;
        this.context = context;
    }
	
	@Override
	public ImageProfile loadDataFromNetwork() {
		// Hands the whole gallery description to the guide gallery service, which builds the
		// ImageProfile returned here.
		return ServiceProvider.getGuideGalleryService(context).getSingleGuideGalleryImage(gallery);
	}
	
};

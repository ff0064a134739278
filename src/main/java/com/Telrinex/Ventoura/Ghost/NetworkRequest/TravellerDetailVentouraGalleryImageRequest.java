/*
 * RoboSpice request that loads one image from a traveller's gallery, described by a
 * JSONProfileGallery, and returns it as an ImageProfile. It mirrors the guide version but goes
 * through the traveller gallery service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerDetailVentouraGalleryImageRequest extends SpiceRequest<ImageProfile> {
	JSONProfileGallery gallery;
	private Context context;
	
	public TravellerDetailVentouraGalleryImageRequest(Context context, JSONProfileGallery gallery) {
        super(ImageProfile.class);
        this.gallery = gallery;
        this.context = context;
    }
	
	@Override
	public ImageProfile loadDataFromNetwork() {
		// Whatever ImageProfile the service builds is returned unchanged as the request's result.
		return ServiceProvider.getTravellerGalleryService(context).getSingleTravellerGalleryImage(gallery);
	}
	
};

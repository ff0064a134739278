/*
 * RoboSpice request that fetches all gallery images of one traveller from the server.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerLoadAllGalleryRequest extends SpiceRequest<Boolean> {

	private long travellerId;
	private Context context;
	
	
	public TravellerLoadAllGalleryRequest(Context context, long travellerId) {
        super(Boolean.class);
        this.travellerId = travellerId;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// The service's success flag is returned unchanged. The images themselves are not part of
		// the result.
		return ServiceProvider.getTravellerGalleryService(context).getTravellerAllGalleryImagesFromServer(travellerId);
	}

	
}

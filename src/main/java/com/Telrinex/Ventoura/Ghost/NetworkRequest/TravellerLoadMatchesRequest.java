/*
 * RoboSpice request that refreshes a traveller's match list and the head images of those matches.
 * It is the traveller counterpart of GuideLoadMatchesRequest.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerLoadMatchesRequest extends SpiceRequest<Boolean> {

	private long travellerId;
	private Context context;
	
	
	public TravellerLoadMatchesRequest(Context context, long travellerId) {
        super(Boolean.class);
        this.travellerId = travellerId;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// Both service calls always run, list first. The result is true when at least one
		// succeeds; for example, true then false still gives true.
		boolean r =  ServiceProvider.getMatchService(context).getTravellerMatchListFromServer(travellerId);
		boolean x = ServiceProvider.getMatchService(context).getTravellerMatchHeadImagesFromServer(travellerId);
		if (r||x) return true;
		return false;
	}
	
}

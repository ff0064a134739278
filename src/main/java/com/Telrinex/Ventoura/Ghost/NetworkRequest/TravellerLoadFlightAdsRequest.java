/*
 * RoboSpice request that fetches flight ads for one traveller from the ads service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerLoadFlightAdsRequest extends SpiceRequest<Boolean> {

	private long travellerId;
	private Context context;
	
	
	public TravellerLoadFlightAdsRequest(Context context, long travellerId) {
        super(Boolean.class);
        this.travellerId = travellerId;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// The traveller id is the only input sent. Only the service's success flag comes back as
		// the result.
		return ServiceProvider.getAdsService(context).getFlightAdsFromServer(travellerId);

	}
	
}

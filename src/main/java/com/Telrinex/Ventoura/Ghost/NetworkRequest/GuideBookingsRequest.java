/*
 * RoboSpice request that refreshes one guide's booking list from the server through the guide
 * booking repository.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideBookingsRequest extends SpiceRequest<Boolean>{
	
	private long guideId;
	private Context context;

	public GuideBookingsRequest(Context context, long guideId) {
        super(Boolean.class);
        this.guideId = guideId;
        this.context = context;
    }
		
	@Override
	public Boolean loadDataFromNetwork() {
		// The Boolean comes straight from the repository. What true means is decided there, and
		// this request adds no checks of its own.
		return ServiceProvider.getGuideBookingService(context).getGuideBookingListFromServer(guideId);
	}

}

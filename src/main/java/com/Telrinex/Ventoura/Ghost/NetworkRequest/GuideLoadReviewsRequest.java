/*
 * RoboSpice request that downloads the reviews for one guide through the guide review service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideLoadReviewsRequest extends SpiceRequest<Boolean>{
	
	private long guideId;
	private Context context;
	
	
	public GuideLoadReviewsRequest(Context context, long guideId) {
        super(Boolean.class);
        this.guideId = guideId;
        this.context = context;
    }
		
	@Override
	public Boolean loadDataFromNetwork() {
		// Returns the service's flag unchanged. The reviews themselves are not part of this
		// request's result.
		return ServiceProvider.getGuideReviewService(context).getGuideReviewsFromServer(guideId);

	}
	
	
}

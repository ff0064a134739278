/*
 * RoboSpice request that refreshes a guide's match list and the head images of those matches.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideLoadMatchesRequest extends SpiceRequest<Boolean> {

	private long guideId;
	private Context context;
	
	
	public GuideLoadMatchesRequest(Context context, long guideId) {
        super(Boolean.class);
        this.guideId = guideId;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// Both calls are made before their results are combined, so head images are fetched even
		// when the list call fails. The request reports true if either call succeeds; for example,
		// false then true gives true.
		boolean r = ServiceProvider.getMatchService(context).getGuideMatchListFromServer(guideId);
		boolean x = ServiceProvider.getMatchService(context).getGuideMatchHeadImagesFromServer(guideId);
		if (r||x) return true;
		return false;

	}
	
}

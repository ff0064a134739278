/*
 * RoboSpice request that fetches one guide's profile from the server.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideLoadProfileRequest extends SpiceRequest<Boolean> {

	private long guideId;
	private Context context;
	
	
	public GuideLoadProfileRequest(Context context, long guideId) {
        super(Boolean.class);
        this.guideId = guideId;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// The profile object itself is discarded, and only whether it came back non-null is
		// returned. A null result therefore reads as failure.
		return ServiceProvider.getGuideService(context).getGuideProfileByIdFromServer(guideId) != null;
	}
	
}

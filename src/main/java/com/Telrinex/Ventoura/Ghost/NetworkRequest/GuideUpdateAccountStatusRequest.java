/*
 * RoboSpice request that switches a guide's account between active and inactive on the server.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideUpdateAccountStatusRequest extends SpiceRequest<Boolean> {

	private Context context;
	private long guideId;
	private boolean active;
	
	
	public GuideUpdateAccountStatusRequest(Context context, long guideId, boolean active) {
        super(Boolean.class);
        this.guideId = guideId;
        this.active = active;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		// The service takes an integer, so active is sent as 1 and inactive as 0. The returned
		// flag is passed on as the request's result.
		return ServiceProvider.getGuideService(context).updateGuideActivateStatus(guideId, active?1:0);
	}
	

}

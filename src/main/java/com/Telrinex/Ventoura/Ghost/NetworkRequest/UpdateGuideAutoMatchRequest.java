/*
 * Sends a guide's auto-match setting to the server and, when the setting is switched on, clears
 * that guide's cache in the guide role through cleanAllVentouraCache.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.octo.android.robospice.request.SpiceRequest;

public class UpdateGuideAutoMatchRequest extends SpiceRequest<Boolean> {

	private Context context;
	private long guideId;
	private boolean autoMatch;
	
	public UpdateGuideAutoMatchRequest(Context context, long guideId, boolean autoMatch) {
		super(Boolean.class);
		this.guideId = guideId;
		this.autoMatch = autoMatch;
		this.context = context;
	}

	@Override
	public Boolean loadDataFromNetwork() {
		
		ServiceProvider.getGuideVFunctionSettingsService(context).updateGuideAutoMatchToServer(guideId, autoMatch);
		if(autoMatch)
		{
			ServiceProvider.getVentouraService(context).cleanAllVentouraCache(guideId, UserRole.GUIDE);
		}
		// The result is true whenever both calls return normally; the value the settings update
		// reports does not change it.
		return true;
	}

}

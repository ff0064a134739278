/*
 * Asks the traveller service to fetch one traveller's profile from the server and reports whether
 * a profile came back.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerLoadProfileRequest extends SpiceRequest<Boolean> {

	private Context context;
	private long travellerId;
	public TravellerLoadProfileRequest(Context context, long travellerId) {
		super(Boolean.class);
		this.travellerId = travellerId;
		this.context = context;
	}

	@Override
	public Boolean loadDataFromNetwork() {
		
		// A null profile from the service gives false; any non-null profile gives true.
		return (ServiceProvider.getTravellerService(context).getTravellerProfileByIdFromServer (travellerId) !=null);
	}

}

/*
 * Sets a traveller's account to active or inactive on the server through the traveller service and
 * returns the service's Boolean.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerUpdateAccountStatusRequest extends SpiceRequest<Boolean> {

	private Context context;
	private long travellerId;
	private boolean active;
	public TravellerUpdateAccountStatusRequest(Context context, long travellerId, boolean active) {
		super(Boolean.class);
		this.travellerId = travellerId;
		this.active = active;
		this.context = context;
	}
	


	@Override
	public Boolean loadDataFromNetwork() {
		
		// The flag is sent as an int: true becomes 1 and false becomes 0.
		return ServiceProvider.getTravellerService(context).updateTravellerActivateStatus(travellerId, active?1:0);
	}

}

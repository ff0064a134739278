/*
 * Deletes one of a traveller's schedules on the server and, after a successful delete, refreshes
 * that traveller's flight ads.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerScheduleDeleteRequest extends SpiceRequest<Boolean> {

	private Context context;
	private long travellerId;
	private long scheduleId;
	public TravellerScheduleDeleteRequest(Context context, long travellerId, long scheduleId){
		super(Boolean.class);
		this.travellerId = travellerId;
		this.scheduleId = scheduleId;
		this.context = context;
	}
	@Override
	public Boolean loadDataFromNetwork() {
		
		// Both ids go to the service as given; a false result skips the ads refresh, and the
		// refresh's own outcome never changes what is returned.
		boolean result = ServiceProvider.getTravellerBookingScheduleService(context).deleteTravellerSchdeule(travellerId, scheduleId);
		if(result){
			ServiceProvider.getAdsService(context).getFlightAdsFromServer(travellerId);
		}
		return result;
	}

}

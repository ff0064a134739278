/*
 * Updates a traveller schedule on the server and refreshes flight ads for its traveller when the
 * update succeeds, returning the update's result.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerScheduleUpdateRequest extends SpiceRequest<Boolean> {

	private Context context;
	private JSONTravellerSchedule schedule;
	
	public TravellerScheduleUpdateRequest(Context context, JSONTravellerSchedule schedule){
		super(Boolean.class);
		this.schedule = schedule;
		this.context = context;
	}
	
	@Override
	public Boolean loadDataFromNetwork() {
		boolean result = ServiceProvider.getTravellerBookingScheduleService(context).updateTravellerSchedule(schedule);
		if(result){
			// The traveller id is read from the schedule itself, so the schedule must carry it; a
			// failed update returns false without making the ads call.
			ServiceProvider.getAdsService(context).getFlightAdsFromServer(schedule.getTravellerId());
		}
		return result;
		
	}
	

}

/*
 * Creates a traveller schedule on the server and, if the create succeeds, refreshes flight ads for
 * the schedule's traveller.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerScheduleAddRequest extends SpiceRequest<Boolean> {

	private Context context;
	private JSONTravellerSchedule schedule;
	
	public TravellerScheduleAddRequest(Context context, JSONTravellerSchedule schedule){
		super(Boolean.class);
		this.schedule = schedule;
		this.context = context;
	}
	
	@Override
	public Boolean loadDataFromNetwork() {
		
		boolean result = ServiceProvider.getTravellerBookingScheduleService(context).createTravellerSchedule(schedule);
		// The ads refresh runs only after a successful create, and its outcome does not change the
		// returned value, which reflects the create alone.
		if(result){
			ServiceProvider.getAdsService(context).getFlightAdsFromServer(schedule.getTravellerId());
		}
		return result;
	}
	

}

/*
 * Fetches a traveller's bookings list and then their schedule list from the server through the
 * booking and schedule service, and folds both outcomes into one Boolean.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerLoadTripsRequest extends SpiceRequest<Boolean> {

	private Context context;
	private long travellerId;
	
	public TravellerLoadTripsRequest(Context context, long travellerId){
		super(Boolean.class);
		this.travellerId = travellerId;
		this.context = context;
	}
	@Override
	public Boolean loadDataFromNetwork() {
			
			// With |= the result is true when either call reports success, e.g. bookings false and
			// schedule true gives true; it is false only when both report false.
			boolean result = ServiceProvider.getTravellerBookingScheduleService(context).getTravellerBookingsListFromServer(travellerId);
			// both lists are always loaded
			result |= ServiceProvider.getTravellerBookingScheduleService(context).getTravellerScheduleListFromServer(travellerId);
		
			return result;
		
	}

}

/*
 * RoboSpice request that creates a booking from a traveller's JSONBooking through the booking
 * schedule service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerCreateBookingRequest extends SpiceRequest<Boolean>{
	private JSONBooking booking;
	private Context context;
	
	public TravellerCreateBookingRequest(Context context, JSONBooking booking) {
        super(Boolean.class);
        this.booking = booking;
        this.context = context;
    }
	@Override
	public Boolean loadDataFromNetwork() {
		// The booking object is passed as given. The service's Boolean outcome becomes the
		// request's result without further checks.
		return ServiceProvider.getTravellerBookingScheduleService(context).createBooking(booking);
	}
	
}

/*
 * Changes the status of one booking belonging to a traveller on the server, through the booking
 * and schedule service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerUpdateBookingStatusRequest extends SpiceRequest<Boolean> {
	private long travellerId;
	private long bookingId;
	private BookingStatus status;
	private Context context;
	public TravellerUpdateBookingStatusRequest(Context context, long travellerId, long bookingId,
													BookingStatus status){
		super(Boolean.class);
		this.bookingId = bookingId;
		this.travellerId = travellerId;
		this.status = status;
		this.context = context;
	}
	@Override
	public Boolean loadDataFromNetwork() {
		
		// The enum is turned into its number with getNumVal before sending, so status must not be
		// null; the service's Boolean is returned unchanged.
		return ServiceProvider.getTravellerBookingScheduleService(context).travellerUpdateBookingStatus(travellerId, bookingId, status.getNumVal());
	}

}

/*
 * RoboSpice request that sends a Braintree payment nonce to the payment service. It sends the
 * nonce together with a booking's traveller, guide and booking ids, and yields the booking status
 * the service reports back.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.octo.android.robospice.request.SpiceRequest;

public class BraintreePostNonceToServer extends SpiceRequest<BookingStatus>{
	private JSONBooking booking;
	private String nonce;
	private Context context;
	
	public BraintreePostNonceToServer(Context context, String nonce ,JSONBooking booking) {
        super(BookingStatus.class);
        this.booking = booking;
        this.nonce = nonce;
        this.context = context;
    }
	@Override
	public BookingStatus loadDataFromNetwork() {
		// Only the three ids are taken from the booking, and no other booking fields are sent. The
		// booking must be non-null, or these getters throw a NullPointerException.
		return ServiceProvider.getPaymentService(context).postBraintreeNonceTokenToServer(
				nonce, booking.getTravellerId(), booking.getGuideId(), booking.getId());
	}

}

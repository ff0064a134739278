/*
 * RoboSpice request that asks the payment service for a Braintree client token for one user and
 * yields that string as the request's result.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class BraintreeGetClientRequest extends SpiceRequest<String>{
	private long userId;
	private Context context;
	
	public BraintreeGetClientRequest(Context context, long userId) {
        super(String.class);
        this.userId = userId;
        this.context = context;
    }
	@Override
	public String loadDataFromNetwork() {
		// The token is returned exactly as the payment service gives it, with no checks added
		// here.
		return ServiceProvider.getPaymentService(context).getBraintreeClientToken(userId);
	}

}

/*
 * Updates a guide's email on the server through the guide service and returns the service's
 * Boolean.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class UpdateGuideEmailRequest extends SpiceRequest<Boolean>{

		private Context context;
		private long guideId;
		private String email;
		
		public UpdateGuideEmailRequest(Context context, long guideId, String email) {
			super(Boolean.class);
			this.email = email;
			this.guideId = guideId;
			this.context = context;
		}

		@Override
		public Boolean loadDataFromNetwork() {
			
			// The email string is passed on unchanged; no check of its format happens here.
			return ServiceProvider.getGuideService(context).updateGuidePaypalEmail(guideId, email);
		}
		
}

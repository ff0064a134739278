/*
 * Sends one guide review to the server through the guide review service.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerReviewTourRequest extends SpiceRequest<Boolean> {

	private Context context;
	private JSONGuideReview review;
	
	public TravellerReviewTourRequest(Context context, JSONGuideReview review){
		super(Boolean.class);
		this.review = review;
		this.context = context;
	}
	@Override
	public Boolean loadDataFromNetwork() {
			
			// The Boolean from createGuideReview is returned unchanged, and the review object is
			// passed on exactly as the caller built it.
			return ServiceProvider.getGuideReviewService(context).createGuideReview(review);
		
	}

}

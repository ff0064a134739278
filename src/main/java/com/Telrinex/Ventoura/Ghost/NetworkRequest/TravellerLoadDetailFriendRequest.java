/*
 * RoboSpice request that loads a traveller's schedules, profile and gallery, in that order,
 * returning one success flag per step.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.octo.android.robospice.request.SpiceRequest;

public class TravellerLoadDetailFriendRequest extends SpiceRequest<Boolean[]> {

	private long travellerId;
	private Context context;
	
	public TravellerLoadDetailFriendRequest(Context context, long travellerId) {
        super(Boolean[].class);
        this.travellerId = travellerId;
        this.context = context;
    }

	@Override
	public Boolean[] loadDataFromNetwork() {
		// Index 0 is the schedule result, index 1 is true when a profile came back, and index 2 is
		// the gallery result. A false in one slot does not stop the later calls.
		return new Boolean[]{ServiceProvider.getTravellerBookingScheduleService(context).getTravellerScheduleListFromServer(travellerId),
                ServiceProvider.getTravellerService(context).getTravellerProfileByIdFromServer(travellerId)!=null,
                ServiceProvider.getTravellerGalleryService(context).getTravellerAllGalleryImagesFromServer(travellerId)
			};
	}
	
}

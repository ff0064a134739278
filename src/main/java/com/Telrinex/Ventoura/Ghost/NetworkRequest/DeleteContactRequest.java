/*
 * RoboSpice request that removes the match between the current user and another user. It picks one
 * of three match-service calls from the two roles and reports whether the removal succeeded.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.octo.android.robospice.request.SpiceRequest;

public class DeleteContactRequest extends SpiceRequest<Boolean> {

	private long userId;
	private long otherUserId;
	private UserRole userRole;
	private UserRole otherUserRole;
	private Context context;

	public DeleteContactRequest(Context context, UserRole userRole, long userId, UserRole otherUserRole, long otherUserId) {
		super(Boolean.class);
		this.userId = userId;
		this.otherUserId = otherUserId;
		this.userRole = userRole;
		this.otherUserRole = otherUserRole;
		this.context = context;
	}

	@Override
	public Boolean loadDataFromNetwork() {
		boolean result;
		// A guide user always takes this branch, whatever the other role is. Only when the user is
		// not a guide does the other role decide the call. For example, a traveller with a guide
		// calls travellerDeleteGuideMatch, and a traveller with a traveller calls
		// travellerDeleteTravellerMatch.
		if (userRole == UserRole.GUIDE) {
			result = ServiceProvider.getMatchService(context).guideDeleteTravellerMatch(userId, otherUserId);
		} else if (otherUserRole == UserRole.GUIDE) {
			result = ServiceProvider.getMatchService(context).travellerDeleteGuideMatch(userId, otherUserId);
		} else {
			result = ServiceProvider.getMatchService(context).travellerDeleteTravellerMatch(userId, otherUserId);
		}
		return result;
	}

}

/*
 * RoboSpice request that checks a login with the authentication service and returns the user's
 * server id. After a successful probe by a traveller, it also loads that traveller's schedules.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.octo.android.robospice.request.SpiceRequest;

public class LoginProbeRequest extends SpiceRequest<Long>{

	private String login;
	private UserRole userRole;
	private Context context;
	
	@Override
	public Long loadDataFromNetwork() {
		// The background service is stopped first, before any network call in this request is
		// made.
		BackgroundServiceUtils.ensureBackgroundServiceStopped(context);
		long userId = ServiceProvider.getAuthenticationService(context).userLoginProbe(
				login, userRole);
		// Any id above zero counts as a found user. Zero or negative values skip the schedule load
		// and are returned as they are.
		if (userId >0 && userRole == UserRole.TRAVELLER) {
			// load the traveller's schedules
			ServiceProvider.getTravellerBookingScheduleService(context).getTravellerScheduleListFromServer(userId);
		}
		return userId;
	}

    public LoginProbeRequest(Context context, String login, UserRole userRole) {
        super(Long.class);
        this.context = context;
        this.login = login;
        this.userRole = userRole;
    }
}

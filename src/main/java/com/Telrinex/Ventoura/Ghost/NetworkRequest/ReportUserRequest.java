/*
 * RoboSpice request that files a report against a user. It combines the target's id, role and
 * reason with the reporter's id and role, which are read from the saved login session preferences.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;
import android.content.SharedPreferences;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONUserReport;
import com.octo.android.robospice.request.SpiceRequest;

public class ReportUserRequest extends SpiceRequest<Boolean>{
	private Context context;
	private long userId;
	private UserRole userRole;
	private int reportReason;

	public ReportUserRequest(Context context, long userId, UserRole userRole, int reportReason) {
        super(Boolean.class);
        this.context = context;
        this.userId = userId;
        this.userRole = userRole;
        this.reportReason = reportReason;
        this.context = context;
    }

	@Override
	public Boolean loadDataFromNetwork() {
		JSONUserReport report = new JSONUserReport();
		report.setUserId(userId);
		report.setUserRole(userRole.getNumVal());
		SharedPreferences preferences = context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		// The reporter id and role fall back to -1 when the login session preferences hold no
		// value for them, and the report is still sent.
		report.setReporterId(preferences.getLong("userIdInServer", -1));
		report.setReporterRole(preferences.getInt("userRole", -1));
		report.setReportReason(reportReason);
		
		long result = ServiceProvider.getFeedbackService(context).reportUser(report);
		
		// The feedback service signals failure with -1. Any other id, including 0, counts as
		// success.
		return result!=-1;
	}
}

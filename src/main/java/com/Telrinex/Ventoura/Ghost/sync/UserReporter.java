/*
 * Sends two kinds of user feedback to the server as UTF-8 form POSTs carrying the header token.
 * One is a report against a user, posted to a guide or traveller endpoint. The other is a city
 * suggestion. Each returns the long value parsed from the response on status 200 or 202, and -1 on
 * any other status or exception.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONUserReport;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Ghost.guide.UserReportRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class UserReporter extends BaseService implements UserReportRepository {

	public UserReporter(Context context) {
		// No database is passed; both methods only make network calls.
		super(context, null);
	}

	@Override
	public long reportUser(JSONUserReport jsonUserReport) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each field is turned into text by string concatenation, so numeric ids and role values
		// are sent as decimal strings.
		nameValuePairs.add(new BasicNameValuePair("userId", "" + jsonUserReport.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("reporterRole", "" + jsonUserReport.getReporterRole()));
		nameValuePairs.add(new BasicNameValuePair("reporterId", "" + jsonUserReport.getReporterId()));
		nameValuePairs.add(new BasicNameValuePair("reportReason", "" + jsonUserReport.getReportReason()));
		try {
			String reportPath;
			// The endpoint follows the reported user's role, not reporterRole; any role other than
			// guide goes to the traveller endpoint.
			if (jsonUserReport.getUserRole() == UserRole.GUIDE.getNumVal())
				reportPath = "https://api.travelapp.example/api/guide/report/reportGuide";
			else
				reportPath = "https://api.travelapp.example/api/traveller/report/reportTraveller";

			HttpPost httpPost = new HttpPost(reportPath);
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

			HttpResponse response = setSSLClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 202) {
				// The parsed value is returned unchanged, so a server value of -1 reads the same
				// as a failure.
				return ImageDownloader.parseResponseMessageLongValue(response);

			}

		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return -1;
	}

	@Override
	public long suggestCity(String suggestCity, String country) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Both values go into the form as given, with no trimming or checks.
		nameValuePairs.add(new BasicNameValuePair("suggestCity", suggestCity));
		nameValuePairs.add(new BasicNameValuePair("country", country));

		try {

			HttpPost httpPost = new HttpPost("https://api.travelapp.example/api/feedback/suggestCity");
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

			HttpResponse response = setSSLClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200
					|| response.getStatusLine().getStatusCode() == 202)
				return ImageDownloader.parseResponseMessageLongValue(response);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}

		// Also returned for statuses other than 200 and 202, since only those two are parsed.
		return -1;

	}
}

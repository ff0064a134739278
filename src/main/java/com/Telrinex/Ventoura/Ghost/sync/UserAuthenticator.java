/*
 * Logs a user in with a stored Facebook id and the given Facebook token. It posts these together
 * with role, OS type, device token and app version code as a form to the authentication endpoint.
 * On HTTP 200 it parses the returned token, saves it, and replaces the local profile row for that
 * user in the guide or traveller table, chosen by role. The result is the user id, or a negative
 * code telling missing id or bad request, unauthorized and other failures apart.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONVentouraToken;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Ghost.database2.GuideProfileDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerProfileDao;
import com.Telrinex.Ventoura.Ghost.guide.LoginRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class UserAuthenticator extends BaseService implements LoginRepository {
	private TravellerProfileDao travellerTable;
	private GuideProfileDao guideTable;

	public UserAuthenticator(Context context, SQLiteDatabase database) {
		super(context, database);
		travellerTable = new TravellerProfileDao(database);
		guideTable = new GuideProfileDao(database);
	}

	/**
	 * updateLocalToken runs for every parsed token. The profile is written only when a response
	 * exists and the user id is not -1, and the row with that id is deleted first so one row per
	 * id remains.
	 */
	private void saveTokenAndProfile(JSONVentouraToken token, HttpResponse httpResponse) {
		updateLocalToken(token);
		if (httpResponse != null && token.getUserId() != -1) {
			// Only the guide role goes to the guide table; every other role value is saved as a
			// traveller.
			if (token.getUserRole() == UserRole.GUIDE.getNumVal()) {
				guideTable.deleteMany(" where id=" + token.getUserId());
				guideTable.save(token.getGuideProfile(), httpResponse);
			}
			else {
				travellerTable.deleteMany(" where id=" + token.getUserId());
				travellerTable.save(token.getTravellerProfile(), httpResponse);
			}
		}

	}

	@Override
	public long userLoginProbe(String userToken, UserRole userRole) {
		// -2: No Facebook id stored, or bad request
		// -3: Unauthorized
		// -4: Login Failed
		long userId = -2;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

		String userFacebookId = preferences.getString("userFacebookId", "");
		// An empty stored Facebook id returns -2 without any network call.
		if (userFacebookId.length() < 1)
			return userId;

		nameValuePairs.add(new BasicNameValuePair("facebookId", userFacebookId));
		nameValuePairs.add(new BasicNameValuePair("facebookToken", userToken));
		nameValuePairs.add(new BasicNameValuePair("userRole", "" + userRole.getNumVal()));
		nameValuePairs.add(new BasicNameValuePair("osType", "1"));
		nameValuePairs.add(new BasicNameValuePair("deviceToken", "NA"));

		try {
			// The installed package's versionCode is sent; if the lookup throws, -1 is sent
			// instead.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			nameValuePairs.add(new BasicNameValuePair("mobileVersionCode", pInfo.versionCode + ""));
		}
		catch (Exception e1) {
			nameValuePairs.add(new BasicNameValuePair("mobileVersionCode", -1 + ""));
		}

		try {
			// No header token is set on this request; credentials travel in the form body.
			HttpPost httpPost = new HttpPost("https://api.travelapp.example/api/authenticate/getFacebookLoginToken");
			// Make HttpEntity
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Make HttpClient
			HttpClient client = setSSLClient();
			// Make Http Response
			HttpResponse httpResponse = client.execute(httpPost);

			// Only 200 counts as success here; 202 falls through to -4.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				String jsonString = ImageDownloader.fromHttpJsonResponseToString(httpResponse);
				JSONVentouraToken token = gson.fromJson(jsonString, JSONVentouraToken.class);
				// An empty body parses to a null token and gives -4.
				if (token != null) {
					saveTokenAndProfile(token, httpResponse);
					// The returned id comes from the token itself, so a token id of -1 is returned
					// even though no profile was saved.
					userId = token.getUserId();
				}
				else {
					userId = -4;
				}
			}
			else if (httpResponse.getStatusLine().getStatusCode() == 400) {
				// Same code as the missing-Facebook-id case, so callers cannot tell the two apart.
				userId = -2;
			}
			else if (httpResponse.getStatusLine().getStatusCode() == 401) {
				userId = -3;
			}
			else {
				userId = -4;
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
			// Exceptions from parsing or profile saving also give -4, even when updateLocalToken
			// already stored the token.
			userId = -4;
		}

		return userId;
	}

}

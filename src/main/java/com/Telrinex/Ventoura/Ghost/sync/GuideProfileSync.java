/*
 * Keeps a guide's profile, tour attractions, activation flag and payout address in step between
 * the server's REST API and the local SQLite tables. Each server call sets the auth token from
 * BaseService, sends form fields or a GET through the client from setSSLClient, and counts only
 * 200 or 202 as success; the local DAOs are changed only after such a success, so a rejected call
 * leaves local rows as they were. After most successful calls the response's Last-Modified header
 * is stored as the guide's profile update time, and getGuideProfileByIdFromServer sends that time
 * back as If-Modified-Since. Exceptions are caught and printed, and the method then returns false,
 * null or -1.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Ghost.database2.GalleryDao;
import com.Telrinex.Ventoura.Ghost.database2.GuideProfileDao;
import com.Telrinex.Ventoura.Ghost.database2.GuideUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.GuideProfileService;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttractionList;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONVentouraToken;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class GuideProfileSync extends BaseService implements GuideProfileService {

	/**
	 * All three DAOs share the database handle given to the constructor.
	 */
	private GuideUpdatedLogDao updatedLogDao;
	private GuideProfileDao guideProfileDao;
	private GalleryDao guideImageDao;
	
	public GuideProfileSync(final Context context, final SQLiteDatabase db) {
		super(context, db);
		updatedLogDao = new GuideUpdatedLogDao(db);
		guideProfileDao = new GuideProfileDao(db);
		guideImageDao = new GalleryDao(db);
	}
	
	/**
	 * Builds the form body for creating a new guide, with personal details as well as tour
	 * settings and device fields.
	 */
	private List<NameValuePair> toGuideParams(final Guide guide) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		final String dateOfBirth = DateUtil.fromDateToString(guide.getDateOfBirth(), null);
		// Any gender other than MALE, null included, is sent as "female".
		if(guide.getGender() == Gender.MALE)
			params.add(new BasicNameValuePair("gender", "male"));
		else
			params.add(new BasicNameValuePair("gender", "female"));
		params.add(new BasicNameValuePair("dateOfBirth", dateOfBirth) );
		params.add(new BasicNameValuePair("facebookAccountName", guide.getFacebookAccountName()));
		params.add(new BasicNameValuePair("guideFirstname", guide.getGuideFirstname()));
		params.add(new BasicNameValuePair("guideLastname", guide.getGuideLastname()));
		params.add(new BasicNameValuePair("textBiography", guide.getTextBiography()));
		params.add(new BasicNameValuePair("paymentMethod", "" + guide.getPaymentMethod().getNumVal()));
		params.add(new BasicNameValuePair("tourLength", "" + guide.getTourLength()));
		params.add(new BasicNameValuePair("tourPrice", "" + guide.getTourPrice()));
		params.add(new BasicNameValuePair("tourType", "" + guide.getTourType()));
		params.add(new BasicNameValuePair("city", "" + guide.getCity()));
		params.add(new BasicNameValuePair("momeyType", "" + guide.getMoneyType()));
		params.add(new BasicNameValuePair("country", "" + guide.getCountry()));
		params.add(new BasicNameValuePair("userEmail", "" + guide.getUserEmail()));
		params.add(new BasicNameValuePair("osType", "" + 1));
		params.add(new BasicNameValuePair("deviceToken", "" + ""));
		// If the package lookup fails, the version field is left out and the rest of the form is
		// still returned.
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			params.add(new BasicNameValuePair("mobileVersionCode", "" + versionCode));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * Carries only the editable tour and biography fields plus guideId; name, gender, birth date
	 * and e-mail are not part of an update.
	 */
	private List<NameValuePair> toProfileParams(final JSONGuideProfile jsonGuideProfile) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("textBiography", jsonGuideProfile.getTextBiography() ));
		params.add(new BasicNameValuePair("guideId", "" + jsonGuideProfile.getId()));
		params.add(new BasicNameValuePair("tourLength", "" + jsonGuideProfile.getTourLength()));
		params.add(new BasicNameValuePair("tourType", "" + jsonGuideProfile.getTourType()));
		params.add(new BasicNameValuePair("tourPrice", "" + jsonGuideProfile.getTourPrice()));
		params.add(new BasicNameValuePair("momeyType", "" + jsonGuideProfile.getMoneyType()));
		params.add(new BasicNameValuePair("country", "" + jsonGuideProfile.getCountry()));
		params.add(new BasicNameValuePair("city", "" + jsonGuideProfile.getCity()));
		return params;
	}
	
	// Stores the server's Last-Modified time as the guide's profile update time
	private void updateProfileUpdatedLog(final HttpResponse response, final long guideId) {
		try {
			final Header header = response.getFirstHeader("Last-Modified");
			// Without the header nothing is stored, and any exception from parsing or the DAO is
			// caught here, so it never changes the caller's result.
			if(header != null)	
				updatedLogDao.updateUpdatedLog("profileUpdated", 
							DateUtil.fromStringToDate_GMT(header.getValue()).getTime(), guideId);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// Adds If-Modified-Since from the locally stored profile update time, if any
	private void setProfileIfModifiedSince(final HttpRequestBase request, final long guideId) {
		try {
			final String where = " where guideId=" + guideId;
			final GuideUpdatedLog updatedLog = updatedLogDao.findOne(where);
			// With no log row for the guide no header is set and the request is unconditional.
			if(updatedLog != null) {
				// The stored milliseconds are formatted back into a GMT date string for the
				// header.
				final String lastUpdated = DateUtil.fromDateToString_GMT(new Date(updatedLog.getProfileLastUpdated()));
				request.setHeader("If-Modified-Since", lastUpdated);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each attraction id is sent as a form field name with an empty value; on 200 or 202 each id's
	 * local attraction row is deleted in turn and then Last-Modified is recorded. An empty id list
	 * still posts an empty form.
	 */
	@Override
	public boolean batchDeleteGuideAttraction(final long guideId, final List<Long> guideAttractionIds) {
		boolean success = true;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			for(long guideAttractionId : guideAttractionIds)
				params.add(new BasicNameValuePair("" + guideAttractionId, ""));
			final HttpPost httpPost = new HttpPost("https://api.tourguide.example/api/guide/attraction/deleteBatchGuideAttraction/" + guideId);
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				for(long guideAttractionId : guideAttractionIds) {
					final String where = " where id=" + guideAttractionId;
					guideProfileDao.deleteAttractions(where);
				}
				updateProfileUpdatedLog(response, guideId);
			} else 
				success = false;
		}catch(Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Each attraction string is sent as a field name with an empty value; on success every
	 * attraction in the JSON list from the response is saved under guideId. A null list, or one
	 * with no attractions, saves nothing and the method still returns true.
	 */
	@Override
	public boolean batchUploadGuideAttraction(final long guideId, final  List<String> tourAttractions) {
		final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		boolean success = true;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {			
			for(String tourAttraction : tourAttractions) 
				params.add(new BasicNameValuePair(tourAttraction, ""));
			final HttpPost httpPost = new HttpPost("https://api.tourguide.example/api/guide/attraction/batchCreateGuideAttraction/" + guideId);
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				updateProfileUpdatedLog(response, guideId);
				final Reader reader = ImageDownloader.fromHttpJsonResponseToReader(response);
				final JSONGuideAttractionList jsonGuideAttractionList = gson.fromJson(reader, JSONGuideAttractionList.class);
				if(jsonGuideAttractionList != null && jsonGuideAttractionList.getGuideAttractions() != null)
					for(JSONGuideAttraction jsonGuideAttraction : jsonGuideAttractionList.getGuideAttractions()) 
						guideProfileDao.saveGuideAttraction(guideId, jsonGuideAttraction);
			} else 
				success = false;
		}catch(Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns at most five images; ordering by portalPhoto descending puts rows flagged 1, such as
	 * the portal photo, ahead of the rest.
	 */
	@Override
	public List<ImageProfile> getGuideGalleryImagesFromDB(final long guideId) {
		final String where = " where guideId=" + guideId + " order by portalPhoto desc  limit 5";
		return guideImageDao.findMany(where);
	}

	@Override
	public ImageProfile getGuidePortalImageFromDB(final long guideId) {
		final String where = " where guideId=" + guideId + " AND portalPhoto=1 ";
		return guideImageDao.findOne(where);
	}

	@Override
	public JSONGuideProfile getGuideProfileByIdFromDB(final long guideId) {
		final String where  = " where id=" + guideId;
		return guideProfileDao.findOne(where);
	}

	/**
	 * Returns null both on errors and on any status other than 200 or 202, such as a 304 when
	 * If-Modified-Since matched, so null does not tell an unchanged profile from a failure; the
	 * cached row is left in place either way.
	 */
	@Override
	public JSONGuideProfile getGuideProfileByIdFromServer(final long guideId) {
		final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			final HttpGet httpGet = new HttpGet("https://api.tourguide.example/api/guide/profile/getGuideProfile/" + guideId);
			setHeaderToken(httpGet);
			// Must run before execute: it reads the guide's log row to make the request
			// conditional.
			setProfileIfModifiedSince(httpGet, guideId);
			final HttpClient httpClient=  setSSLClient();
			final HttpResponse response = httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final Reader reader = ImageDownloader.fromHttpJsonResponseToReader(response);
				final JSONGuideProfile jsonGuideProfile = gson.fromJson(reader, JSONGuideProfile.class);
				// Deleting first leaves a single local row for this id once the new profile is
				// saved.
				guideProfileDao.deleteMany(" where id=" + guideId);
				guideProfileDao.save(jsonGuideProfile, response);
				updateProfileUpdatedLog(response, guideId);
				return jsonGuideProfile;
			} 
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The activate value goes into the URL path as given and is written to the local row only
	 * after 200 or 202.
	 */
	@Override
	public boolean updateGuideActivateStatus(final long guideId, final int activate) {
		try {
			final HttpGet httpGet = new HttpGet("https://api.tourguide.example/api/guide/profile/updateGuideActivateStatus/" + guideId + "/" + activate);
			setHeaderToken(httpGet);
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				guideProfileDao.updateGuideActiveStatus(guideId, activate);
				updateProfileUpdatedLog(response, guideId);
				return true;
			} 
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * On 200 or 202 the new address is written to the local profile row and the update time
	 * recorded; on any other status or an exception nothing local changes and false is returned.
	 */
	@Override
	public boolean updateGuidePaypalEmail(final long guideId, final String paypalEmail) {
		boolean success = true;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {			
			params.add(new BasicNameValuePair("paypalEmail", paypalEmail));
			final HttpPost httpPost = new HttpPost("https://api.tourguide.example/api/guide/profile/updateGuidePaypalEmail/" + guideId);
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				guideProfileDao.updateGuidePaypalEmail(guideId, paypalEmail);
				updateProfileUpdatedLog(response, guideId);
			} else {
				success = false;
			}
		}catch(Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Replaces the local profile with the caller's object, not a server copy, and then copies its
	 * city and country into the shared preferences. Unlike the other updates it does not touch the
	 * profile update log.
	 */
	@Override
	public boolean updateGuideProfile(final JSONGuideProfile jsonGuideProfile) {
		try {
			final List<NameValuePair> params = toProfileParams(jsonGuideProfile);
			final HttpPost httpPost = new HttpPost("https://api.tourguide.example/api/guide/profile/updateGuide");
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			final HttpClient client = setSSLClient();
			final HttpResponse response = client.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final String where = " where id=" + jsonGuideProfile.getId();
				guideProfileDao.deleteMany(where);
				guideProfileDao.save(jsonGuideProfile, response);
				// Keeps the login session's city (id and name) and country id equal to the saved
				// profile. commit() writes synchronously, and its result is ignored.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("userCityId", jsonGuideProfile.getCity());
				// The city name is looked up by the same id stored under userCityId, so the two
				// keys describe one city.
				editor.putString("userCityName", ServiceProvider.getCityService(context).getCityById(jsonGuideProfile.getCity()).getCityName());
				editor.putLong("userCountryId", jsonGuideProfile.getCountry());
				editor.commit();
				return true;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Creates the guide on the server and returns the user id from the token in the response, or
	 * -1 when the call fails, the status is not 200 or 202, or the body parses to null. On success
	 * the token, carrying a profile built from guide, is stored through updateLocalToken, the
	 * guide is saved locally as active, and its tour attractions are uploaded under the new id;
	 * the upload's result is not checked.
	 */
	@Override
	public long uploadGuideProfile(final Guide guide) {
		long guideId = -1L;
		try {
			final List<NameValuePair> params = toGuideParams(guide);
			final HttpPost httpPost = new HttpPost("https://api.tourguide.example/api/guide/profile/createNewGuide");
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final String responsePost = ImageDownloader.fromHttpJsonResponseToString(response);
				final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				final JSONVentouraToken token = gson.fromJson(responsePost, JSONVentouraToken.class);
				if(token != null) {
					guide.setId(token.getUserId());
					token.setGuideProfile(new JSONGuideProfile(guide));
					updateLocalToken(token);
					guide.setId(token.getUserId());
					// The active flag is set after the token's profile was built, so only the
					// locally saved profile is built with it.
					guide.setActive(true);
					final JSONGuideProfile jsonGuideProfile = new JSONGuideProfile(guide);
					guideProfileDao.save(jsonGuideProfile, response);
					batchUploadGuideAttraction(token.getUserId(), guide.getTourAttractions());
				} 
				if(token != null)
					guideId = token.getUserId();	
			} 
		}catch(Exception e) {
			e.printStackTrace();
		}
		return  guideId;
	}
}

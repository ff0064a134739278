/*
 * Sends and fetches a guide's reviews through the server API and mirrors them in the local reviews
 * table. Posting a review also marks its booking as TOUR_REVIEWED and stores the response's
 * Last-Modified time both in the guide's review log and in the traveller's bookings log. Fetching
 * is conditional on the stored review time and, on 200 or 202, replaces every local review of that
 * guide with the server's list. Failures are caught, printed and reported as false.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Ghost.database2.BookingDao;
import com.Telrinex.Ventoura.Ghost.database2.GuideReviewDao;
import com.Telrinex.Ventoura.Ghost.database2.GuideUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.GuideReviewRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReviewList;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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

public class GuideReviewSync extends BaseService implements GuideReviewRepository {

	private GuideReviewDao guideReviewDao;
	private BookingDao bookingDao;
	/**
	 * Records the bookings update time per traveller id after a review is posted.
	 */
	private TravellerUpdatedLogDao bookingUpdatedLogDao;
	private GuideUpdatedLogDao guideUpdatedLogDao;
	public GuideReviewSync(final Context context, final SQLiteDatabase db) {
		super(context, db);
		guideUpdatedLogDao = new GuideUpdatedLogDao(db);
		guideReviewDao = new GuideReviewDao(db);
		bookingDao = new BookingDao(db);
		bookingUpdatedLogDao = new TravellerUpdatedLogDao(db);
	}
	
	/**
	 * The booking id is sent as reviewBookingId; because every value is concatenated onto "", a
	 * null reference field is sent as the text "null".
	 */
	private List<NameValuePair> toReviewParams(JSONGuideReview jsonGuideReview) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("travellerId", "" + jsonGuideReview.getTravellerId()));
		params.add(new BasicNameValuePair("guideId", "" + jsonGuideReview.getGuideId()));
		params.add(new BasicNameValuePair("travellerFirstname", "" + jsonGuideReview.getTravellerFirstname()));
		params.add(new BasicNameValuePair("reviewScore", "" + jsonGuideReview.getReviewScore()));
		params.add(new BasicNameValuePair("reviewMessage", "" + jsonGuideReview.getReviewMessage()));
		params.add(new BasicNameValuePair("reviewBookingId", "" + jsonGuideReview.getBookingId()));
		return params;
	}
	
	// Stores the server's Last-Modified time as the guide's review update time
	private void updateReviewUpdatedLog(final HttpResponse response, final long guideId) {
		try {
			final Header header = response.getFirstHeader("Last-Modified");
			// If the header is absent getValue throws, and the catch leaves the log unchanged.
			guideUpdatedLogDao.updateUpdatedLog("reviewsUpdated", 
					DateUtil.fromStringToDate_GMT(header.getValue()).getTime(), guideId);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// Adds If-Modified-Since from the locally stored review update time, if any
	private void setReviewIfModifiedSince(final HttpRequestBase request, final long guideId) {
		// Unlike the profile version there is no try/catch here, so a DAO error rises into
		// getGuideReviewsFromServer, whose catch then returns false.
		final String where = " where guideId=" + guideId;
		final GuideUpdatedLog updatedLog = guideUpdatedLogDao.findOne(where);
		if(updatedLog != null)
			request.setHeader("If-Modified-Since", DateUtil.fromDateToString_GMT(new Date(updatedLog.getReviewLastUpdated())));
	}
	
	@Override
	public boolean createGuideReview(final JSONGuideReview jsonGuideReview) {
		try {
			final List<NameValuePair> params = toReviewParams(jsonGuideReview);
			final HttpPost httpPost = new HttpPost("https://api.tourguide.example/api/guide/review/createGuideReview");
			setHeaderToken(httpPost);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			final HttpClient httpClient = setSSLClient();
			final HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				updateReviewUpdatedLog(response, jsonGuideReview.getGuideId());
				// The response body is parsed as the new review's id, which becomes the id of the
				// locally saved row.
				final long reviewId = ImageDownloader.parseResponseMessageLongValue(response);
				jsonGuideReview.setId(reviewId);
				jsonGuideReview.setReviewDate(DateUtil.getUTCTimeString());
				guideReviewDao.save(jsonGuideReview);
				// Last-Modified is turned into a UTC date string for the booking row and into
				// milliseconds for the traveller's bookings log, so both carry the server's time.
				final Header header = response.getFirstHeader("Last-Modified");
				final String lastUpdated = DateUtil.fromDateToString(DateUtil.fromStringToDate_GMT(header.getValue()), TimeZone.getTimeZone("UTC"));
				bookingDao.updateBookingStatus(jsonGuideReview.getBookingId(), BookingStatus.TOUR_REVIEWED, lastUpdated);
				bookingUpdatedLogDao.updateUpdatedLog("bookingsUpdated", DateUtil.fromStringToDate_GMT(header.getValue()).getTime(), 
						jsonGuideReview.getTravellerId());
				return true;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public JSONGuideReviewList getGuideReviewsFromDB(final long guideId) {
		final JSONGuideReviewList jsonGuideReviewList = new JSONGuideReviewList();
		final String where = " where guideId=" + guideId;
		final List<JSONGuideReview> jsonGuideReviewMutableList = guideReviewDao.findMany(where);
        jsonGuideReviewList.setGuideReviewList(jsonGuideReviewMutableList);
        return jsonGuideReviewList;
	}

	/**
	 * Any status other than 200 or 202, including a 304 for an unchanged list, returns false and
	 * keeps the local rows.
	 */
	@Override
	public boolean getGuideReviewsFromServer(final long guideId) {
		final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		boolean success = true;
		try {
			final HttpGet httpGet = new HttpGet("https://api.tourguide.example/api/guide/review/getGuideReviews/" + guideId);
			setHeaderToken(httpGet);
			final HttpClient httpClient = setSSLClient();
			setReviewIfModifiedSince(httpGet, guideId);
			final HttpResponse response = httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || 
					response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final Reader reader = ImageDownloader.fromHttpJsonResponseToReader(response);
				final JSONGuideReviewList jsonGuideReviewList = gson.fromJson(reader, JSONGuideReviewList.class);
				// Deleting before saveAll makes the local set match the server list, so reviews
				// gone from the server disappear locally too.
				guideReviewDao.deleteMany(" where guideId=" + guideId);
				guideReviewDao.saveAll(jsonGuideReviewList.getGuideReviewList());
				updateReviewUpdatedLog(response, guideId);
			} else 
				success = false;
		}catch(Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
}

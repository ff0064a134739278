/*
 * Keeps a guide's bookings in step with the booking server and serves them to the screens. The
 * full list is fetched conditionally, using If-Modified-Since from the guide's updated log, and
 * every successful change writes the server's Last-Modified back into that log, so the next sync
 * asks only for later changes. Status changes and single-booking fetches go to the server first
 * and touch local rows only on a 200 or 202; the list, badge and reminder queries read BOOKINGS
 * alone.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Ghost.database2.BookingDao;
import com.Telrinex.Ventoura.Ghost.database2.GuideUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONBookingList;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A guide's bookings: synced from the server into BOOKINGS, read back for the booking lists.
 */
public class GuideBookingService extends BaseService implements BookingRepository {
	private static final String URL = "https://api.tripguide.example/api/guide/trip/";
	private BookingDao bookingDao;
	private GuideUpdatedLogDao updatedLogDao;

	public GuideBookingService(Context context, SQLiteDatabase db) {
		super(context, db);
		bookingDao = new BookingDao(db);
		updatedLogDao = new GuideUpdatedLogDao(db);
	}

	// the GET's answer when it is 200 or 202, else null
	private HttpResponse get(String path) throws Exception {
		// Each request gets the session header and a newly built client.
		HttpGet request = new HttpGet(URL + path);
		setHeaderToken(request);
		HttpResponse response = setSSLClient().execute(request);
		int status = response.getStatusLine().getStatusCode();
		// Any other status, 304 included, comes back as null, which the callers treat as failure.
		return status == 200 || status == 202 ? response : null;
	}

	private long lastModified(HttpResponse response) {
		Header header = response.getFirstHeader("Last-Modified");
		// Expects the header to be present; its GMT text becomes milliseconds since the epoch.
		return DateUtil.fromStringToDate_GMT(header.getValue()).getTime();
	}

	/**
	 * Replaces the guide's local bookings with the server's list; asks only for changes since the
	 * last sync, so an unchanged list (304) returns false and keeps the rows.
	 */
	@Override
	public boolean getGuideBookingListFromServer(long guideId) {
		try {
			HttpGet request = new HttpGet(URL + "getGuideBookings/" + guideId);
			setHeaderToken(request);
			GuideUpdatedLog log = updatedLogDao.findOne(" where guideId=?", guideId);
			if (log != null) {
				// Without a log row the header is left off and the server sends the whole list.
				request.setHeader("If-Modified-Since", DateUtil.fromDateToString_GMT(new Date(log.getBookingsLastUpdated())));
			}
			HttpResponse response = setSSLClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200 || status == 202) {
				JSONBookingList list = new Gson().fromJson(ImageDownloader.fromHttpJsonResponseToReader(response), JSONBookingList.class);
				// Old rows go before the new ones are saved, so bookings removed on the server
				// disappear locally too.
				bookingDao.deleteMany(" where guideId=?", guideId);
				bookingDao.saveAll(list.getBookings());
				// Records the server's time, not the device's, as the point the next request asks
				// from.
				updatedLogDao.updateUpdatedLog("bookingsUpdated", lastModified(response), guideId);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// the guide's lists leave out requests the guide declined or cancelled before booking (2, 5)
	// and deleted records (21, 22): BookingCursorAdapter has no status for them
	private static final String LISTED = " bookingStatus NOT IN (?,?,?,?) AND ";

	@Override
	public Cursor getGuideUpcomingBookingsListCursorFromDB(long guideId) {
		// LISTED's leading space joins it to AND; the four placeholders after guideId take 2, 5,
		// 21 and 22. Upcoming uses >= and previous uses < on the same point, so each listed
		// booking falls in exactly one of the two lists.
		return bookingDao.getBookingCursor(" where guideId=? AND" + LISTED + "tourDate>=? order by tourDate asc",
				guideId, 2, 5, 21, 22, DateUtil.getPreviousUpcomingDatePoint());
	}

	@Override
	public Cursor getGuidePreviousBookingsListCursorFromDB(long guideId) {
		return bookingDao.getBookingCursor(" where guideId=? AND" + LISTED + "tourDate<? order by tourDate desc",
				guideId, 2, 5, 21, 22, DateUtil.getPreviousUpcomingDatePoint());
	}

	// the requests that wait for the guide's answer
	@Override
	public int getGuideBookingBadgeNumber(long guideId) {
		// Counts by loading the matching rows and taking the list's size.
		return bookingDao.findMany(" where guideId=? AND bookingStatus=?", guideId,
				BookingStatus.REQUEST_BY_TRAVELLER.getNumVal()).size();
	}

	/**
	 * Deleting drops the local row; any other status is kept with the server's time of the change.
	 */
	@Override
	public boolean guideUpdateBookingStatus(long guideId, long bookingId, int status) {
		try {
			HttpResponse response = get("updateBookingStatus/" + bookingId + "/" + status);
			if (response != null) {
				long time = lastModified(response);
				updatedLogDao.updateUpdatedLog("bookingsUpdated", time, guideId);
				// status is used as an index into BookingStatus.values(), so it must follow the
				// enum's order.
				BookingStatus newStatus = BookingStatus.values()[status];
				if (newStatus == BookingStatus.TOUR_DELETED_BY_GUIDE) {
					bookingDao.deleteMany(" where id=?", bookingId);
				} else {
					bookingDao.updateBookingStatus(bookingId, newStatus,
							DateUtil.fromDateToString(new Date(time), TimeZone.getTimeZone("UTC")));
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public JSONBooking getBookingFromCursor(Cursor cursor) {
		return bookingDao.loadSingleEntityFromCursor(cursor);
	}

	@Override
	public JSONBooking getSingleBookingByIdFromDB(long bookingId) {
		return bookingDao.findOne(" where id=?", bookingId);
	}

	// charged tours that start within the next two hours
	@Override
	public JSONBookingList getGuideNeedReminderBookingsListFromDB(long guideId) {
		Calendar inTwoHours = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Example: called at 10:00 UTC, it lists charged tours from 10:00 to 12:00 with both ends
		// included; tourDate is compared as text against the formatted times.
		inTwoHours.add(Calendar.HOUR_OF_DAY, 2);
		JSONBookingList list = new JSONBookingList();
		list.setBookings(bookingDao.findMany(" where guideId=? AND bookingStatus=? AND tourDate>=? AND tourDate<=?"
				+ " order by tourDate asc", guideId, BookingStatus.TOUR_CHARGED_SUCCESSFULLY.getNumVal(),
				DateUtil.getUTCTimeString(), DateUtil.fromDateToString(inTwoHours.getTime(), null)));
		return list;
	}

	// fetches one booking and replaces its local row; null when it can't be had
	@Override
	public JSONBooking getSingleBookingFromServer(long bookingId) {
		try {
			HttpResponse response = get("getBooking/" + bookingId);
			if (response != null) {
				JSONBooking booking = new Gson().fromJson(ImageDownloader.fromHttpJsonResponseToReader(response), JSONBooking.class);
				// Delete then save replaces the row whether or not it existed; the updated log is
				// left as it was.
				bookingDao.deleteMany(" where id=?", bookingId);
				bookingDao.save(booking);
				return booking;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

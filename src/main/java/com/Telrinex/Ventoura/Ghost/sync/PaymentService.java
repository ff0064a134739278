/*
 * Runs a booking payment in two calls: getBraintreeClientToken fetches the token the payment
 * screen starts from, and postBraintreeNonceTokenToServer sends the nonce, with the traveller,
 * guide and booking ids, to the checkout endpoint. The server answers with the booking's new
 * status, which is written onto the local BOOKINGS row with the current UTC time.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Ghost.database2.BookingDao;
import com.Telrinex.Ventoura.Ghost.guide.PaymentRepository;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Paying for a booking through the payment server: a client token for the payment screen, then the
 * nonce it hands back.
 */
public class PaymentService extends BaseService implements PaymentRepository {
	private static final String URL = "https://api.tripguide.example/api/traveller/payment/";
	private BookingDao bookingDao;

	public PaymentService(Context context, SQLiteDatabase db) {
		super(context, db);
		bookingDao = new BookingDao(db);
	}

	/**
	 * Both 200 and 202 count as success; anything else, 304 included, doesn't.
	 */
	private static boolean ok(HttpResponse response) {
		int status = response.getStatusLine().getStatusCode();
		return status == 200 || status == 202;
	}

	// null when the server gives none
	@Override
	public String getBraintreeClientToken(long travellerId) {
		try {
			HttpGet request = new HttpGet(URL + "getClientToken/" + travellerId);
			setHeaderToken(request);
			HttpResponse response = setSSLClient().execute(request);
			if (ok(response)) {
				// The whole response body is returned as the token.
				return ImageDownloader.fromHttpJsonResponseToString(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The booking's status after the payment, also kept on the local row; BOOKING_AUTHORIZATION_FAILED
	 * when the server can't be reached.
	 */
	@Override
	public BookingStatus postBraintreeNonceTokenToServer(String nonceToken, long travellerId, long guideId, long bookingId) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("paymentMethodNonce", nonceToken));
			params.add(new BasicNameValuePair("travellerId", "" + travellerId));
			params.add(new BasicNameValuePair("guideId", "" + guideId));
			params.add(new BasicNameValuePair("bookingId", "" + bookingId));
			HttpPost request = new HttpPost(URL + "checkout");
			setHeaderToken(request);
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = setSSLClient().execute(request);
			if (ok(response)) {
				// The body's integer is used as an index into BookingStatus.values(); for example,
				// 3 gives the enum's fourth constant.
				BookingStatus status = BookingStatus.values()[ImageDownloader.parseResponseMessageIntValue(response)];
				// The local row changes only on success, and it gets the device's current UTC time
				// rather than a server time.
				bookingDao.updateBookingStatus(bookingId, status, DateUtil.getUTCTimeString());
				return status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached when the answer is neither 200 nor 202 or can't be parsed, and in every
		// such case the local row stays as it was.
		return BookingStatus.BOOKING_AUTHORIZATION_FAILED;
	}
}

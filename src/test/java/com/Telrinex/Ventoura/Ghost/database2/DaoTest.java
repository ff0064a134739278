/*
 * Checks the DAOs against the schema DatabaseHelper builds, in Robolectric's SQLite. Each test
 * opens the writable database, saves rows through a DAO, and reads them back with raw clause
 * strings such as " where id=7". It covers profile fields and the Last-Modified log, booking
 * cursors and status updates, the single portal image, and the country rows the database already
 * holds.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Ghost.database.DatabaseHelper;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The first commit's DAOs over DatabaseHelper's real schema.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		// Robolectric gives each test a new application and data folder, so every test starts from
		// an empty schema; bookings 1 to 3 and images 1 and 2 can be saved again in each.
		db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/**
	 * Builds a 200 response that has only the optional Last-Modified header, which is all the
	 * profile DAOs' save reads from it.
	 */
	private static HttpResponse lastModified(String time) {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		if (time != null) {
			response.setHeader("Last-Modified", time);
		}
		return response;
	}

	@Test
	public void profilesRoundTripWithLastNameEnumsFlagsAndUpdatedLog() {
		JSONGuideProfile guide = new JSONGuideProfile();
		guide.setId(7);
		guide.setGuideFirstname("Ana");
		guide.setGuideLastname("Lopez");
		guide.setGender(Gender.FEMALE);
		guide.setPaymentMethod(PaymentMethod.CASH);
		guide.setMoneyType(3);
		guide.setActive(true);
		GuideProfileDao guideDao = new GuideProfileDao(db);
		guideDao.save(guide, lastModified("Mon, 14 Dec 2026 10:00:00 GMT"));

		JSONGuideProfile readGuide = guideDao.findOne(" where id=7");
		assertEquals("Lopez", readGuide.getGuideLastname());
		assertEquals(Gender.FEMALE, readGuide.getGender());
		assertEquals(PaymentMethod.CASH, readGuide.getPaymentMethod());
		assertEquals(3, readGuide.getMoneyType());
		assertTrue(readGuide.isActive());
		// The updated-log row keeps the header's GMT time as epoch milliseconds, 1797242400000.
		assertEquals(1797242400000L, new GuideUpdatedLogDao(db).findOne(" where guideId=7").getProfileLastUpdated());

		JSONTravellerProfile traveller = new JSONTravellerProfile();
		traveller.setId(9);
		traveller.setTravellerFirstname("Tom");
		traveller.setTravellerLastname("Berg");
		traveller.setGender(Gender.MALE);
		TravellerProfileDao travellerDao = new TravellerProfileDao(db);
		travellerDao.save(traveller, lastModified(null));
		assertNull("no Last-Modified, no row", travellerDao.findOne(" where id=9"));
		// The same object, saved again with the header, now gets a row, so the first call left
		// nothing behind that blocks it.
		travellerDao.save(traveller, lastModified("Mon, 14 Dec 2026 10:00:00 GMT"));
		JSONTravellerProfile readTraveller = travellerDao.findOne(" where id=9");
		assertEquals("Berg", readTraveller.getTravellerLastname());
		// active was never set, so it reads back false; updateTravellerActiveStatus(9, 1) then
		// stores 1, read back as true.
		assertFalse(readTraveller.isActive());
		travellerDao.updateTravellerActiveStatus(9, 1);
		assertTrue(travellerDao.findOne(" where id=9").isActive());
	}

	@Test
	public void bookingWhereClausesCursorAndStatusUpdate() {
		BookingDao dao = new BookingDao(db);
		for (int id = 1; id <= 3; id++) {
			JSONBooking booking = new JSONBooking();
			booking.setId(id);
			booking.setGuideId(id == 3 ? 20 : 10);
			booking.setTravellerId(5);
			// "1" + id gives three consecutive days in a fixed-width text form, so comparing
			// strings in SQL orders them by time.
			booking.setTourDate("2026-12-1" + id + " 09:00:00");
			booking.setPaymentMethod(PaymentMethod.CARD);
			dao.save(booking);
		}
		// Of guide 10's bookings, 1 and 2, only 2 falls on or after the cut-off, so one row comes
		// back.
		Cursor cursor = dao.getBookingCursor(" where guideId=10 AND tourDate>='2026-12-12 00:00:00' order by tourDate asc");
		// The cursor must expose _id, the column a CursorAdapter needs.
		assertTrue(cursor.getColumnIndex("_id") >= 0);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(2, dao.loadSingleEntityFromCursor(cursor).getId());
		cursor.close();

		// Only the status and the time string change; the payment method must come through the
		// partial update unchanged.
		dao.updateBookingStatus(2, BookingStatus.TOUR_BOOKED_BY_TRAVELLER, "2026-12-14 10:00:00");
		JSONBooking updated = dao.findOne(" where id=2");
		assertEquals(BookingStatus.TOUR_BOOKED_BY_TRAVELLER.getNumVal(), updated.getBookingStatus());
		assertEquals(PaymentMethod.CARD, updated.getPaymentMethod());
		// a booking that can't be written is an error the caller sees, not a silent loss
		JSONBooking again = dao.findOne(" where id=3");
		try {
			// findOne gives back the complete row, so the only thing that clashes with the stored
			// row is id 3 itself.
			dao.save(again);
			fail("a second booking 3 was saved");
		} catch (SQLException expected) {
		}
		// Removes bookings 1 and 2; findMany(null) returns every row that is left, just booking 3.
		dao.deleteMany(" where guideId=10");
		assertEquals(1, dao.findMany(null).size());
	}

	@Test
	public void galleryKeepsOnePortalImageAndCountriesAreImported() {
		TravellerGalleryDao gallery = new TravellerGalleryDao(db);
		for (int id = 1; id <= 2; id++) {
			ImageProfile image = new ImageProfile();
			image.setId(id);
			image.setUserId(4);
			image.setPortal(id == 1);
			image.setImageContent("/tmp/" + id + ".jpg");
			gallery.save(image);
		}
		// Moves user 4's portal flag from image 1 to image 2.
		gallery.setImageAsPortal(4, 2);
		assertFalse(gallery.findOne(" where id=1").isPortal());
		assertTrue(gallery.findOne(" where id=2").isPortal());
		// Traveller images never reach GalleryDao's table, which has no rows for guideId 4.
		assertEquals(0, new GalleryDao(db).findMany(" where guideId=4").size());

		// Nothing saves countries in this test, so these rows come from DatabaseHelper: Australia
		// sorts first by name, and id 4 has currency JPY.
		List<Country> countries = new CountryDao(db).findMany(" order by countryName");
		assertEquals("Australia", countries.get(0).getCountryName());
		Country japan = new CountryDao(db).findOne(" where id=4");
		assertEquals("JPY", japan.getCurrency());
	}
}

/*
 * Checks the rules the services apply to locally stored bookings, schedules, matches, chat history
 * and swipe cards. Rows are written straight through the DAOs, dated relative to now through
 * daysFromNow, and then read through the objects ServiceProvider returns, so the tests cover the
 * services' filtering and ordering with no network involved. Traveller 5 (and sometimes 6) and
 * guide 8 own most rows.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database.DatabaseHelper;
import com.Telrinex.Ventoura.Ghost.database2.BookingDao;
import com.Telrinex.Ventoura.Ghost.database2.MatchDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerScheduleDao;
import com.Telrinex.Ventoura.Ghost.database2.VentouraDao;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Ghost.guide.VentouraRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Util.AppUtils;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The local rules of the services, as ServiceProvider hands them out, over rows put in place the
 * way a sync leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {
	/**
	 * DAY is long, so days * DAY is computed in long; e.g. -9 days is -777,600,000 ms.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private Application app;
	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		app = RuntimeEnvironment.getApplication();
		db = new DatabaseHelper(app).getWritableDatabase();
	}

	private static String daysFromNow(int days) {
		return DateUtil.fromDateToString(new Date(System.currentTimeMillis() + days * DAY), null);
	}

	/**
	 * Every booking pays by CARD; only the ids, owners, day offset and status vary.
	 */
	private void booking(long id, long travellerId, long guideId, int days, BookingStatus status) {
		JSONBooking booking = new JSONBooking();
		booking.setId(id);
		booking.setTravellerId(travellerId);
		booking.setGuideId(guideId);
		booking.setTourDate(daysFromNow(days));
		booking.setBookingStatus(status.getNumVal());
		booking.setPaymentMethod(PaymentMethod.CARD);
		new BookingDao(db).save(booking);
	}

	@Test
	public void tripsSplitIntoUpcomingAndPreviousWithBadges() {
		// Traveller 5 has booking 1 (3 days ago, TOUR_REVIEWED), 2 (in 2 days, accepted) and 3 (in
		// 5 days, capture failed); traveller 6 has 4 (tomorrow, requested from guide 8) and 5
		// (yesterday with guide 10, TOUR_REGISTERED).
		booking(1, 5, 8, -3, BookingStatus.TOUR_REVIEWED);
		booking(2, 5, 8, 2, BookingStatus.REQUEST_ACCEPTED_BY_LOCAL);
		booking(3, 5, 9, 5, BookingStatus.BOOKING_CAPTURED_FAILED);
		booking(4, 6, 8, 1, BookingStatus.REQUEST_BY_TRAVELLER);
		booking(5, 6, 10, -1, BookingStatus.TOUR_REGISTERED);
		JSONTravellerSchedule past = new JSONTravellerSchedule();
		past.setId(1);
		past.setTravellerId(5);
		past.setCity(3);
		past.setStartTime(daysFromNow(-9));
		past.setEndTime(daysFromNow(-7));
		JSONTravellerSchedule ongoing = new JSONTravellerSchedule();
		ongoing.setId(2);
		ongoing.setTravellerId(5);
		ongoing.setCity(4);
		ongoing.setStartTime(daysFromNow(-1));
		ongoing.setEndTime(daysFromNow(3));
		new TravellerScheduleDao(db).saveAll(Arrays.asList(past, ongoing));

		BookingScheduleService trips = ServiceProvider.getTravellerBookingScheduleService(app);
		// Upcoming for traveller 5 is 2 and then 3, in date order, with the failed capture still
		// included; previous is booking 1 only.
		assertEquals(Arrays.asList(2L, 3L), ids(trips.getTravellerUpcomingBookingsListFromDB(5).getBookings()));
		assertEquals(Arrays.asList(1L), ids(trips.getTravellerPreviousBookingsListFromDB(5).getBookings()));
		// The badge of 2 matches traveller 5's two future bookings here.
		assertEquals(2, trips.getTravellerTripBadgeNumber(5));
		assertTrue(trips.hasBookingsByTravellerGuidePair(5, 9));
		// Traveller 6 has no booking with guide 9, only traveller 5 does.
		assertFalse(trips.hasBookingsByTravellerGuidePair(6, 9));
		// Schedule 2 began a day ago and ends in 3, so it counts as upcoming; schedule 1 ended 7
		// days ago and is the only previous one.
		assertEquals(2, trips.getTravellerUpcomingScheduleListFromDB(5).getTravellerScheduleList().get(0).getId());
		assertEquals(1, trips.getTravellerPreviousScheduleListFromDB(5).getTravellerScheduleList().size());
		// Of the two schedules' cities, 3 and 4, only one is in the set.
		assertEquals(1, trips.getVentouraingCitiesSet(5).size());
		// a tour to review is the traveller's own, not another account's on the phone
		assertNull(trips.getTravellerBookingNeedReviewFromDB(5));
		// Traveller 6's booking 5 took place yesterday and is TOUR_REGISTERED; traveller 5's past
		// booking 1 is already TOUR_REVIEWED.
		assertEquals(5, trips.getTravellerBookingNeedReviewFromDB(6).getId());

		BookingRepository guideBookings = ServiceProvider.getGuideBookingService(app);
		Cursor upcoming = guideBookings.getGuideUpcomingBookingsListCursorFromDB(8);
		// Guide 8's upcoming bookings are 4 (tomorrow) and 2 (in 2 days), earliest first; booking
		// 1 is its only previous one, and one of the two upcoming counts toward its badge.
		assertEquals(2, upcoming.getCount());
		upcoming.moveToFirst();
		assertEquals(4, guideBookings.getBookingFromCursor(upcoming).getId());
		upcoming.close();
		assertEquals(1, guideBookings.getGuidePreviousBookingsListCursorFromDB(8).getCount());
		assertEquals(1, guideBookings.getGuideBookingBadgeNumber(8));
	}

	private static List<Long> ids(List<JSONBooking> bookings) {
		// Boxing into a Long[] lets the list compare equal to Arrays.asList(2L, 3L).
		Long[] ids = new Long[bookings.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = bookings.get(i).getId();
		}
		return Arrays.asList(ids);
	}

	/**
	 * Every match belongs to traveller 5 and is with a guide, so only the partner's id and the
	 * match time differ.
	 */
	private JSONMatch match(long userId, String timeMatched) {
		JSONMatch match = new JSONMatch();
		match.setUserId(userId);
		match.setUserRole(UserRole.GUIDE);
		match.setTimeMatched(timeMatched);
		new MatchDao(db).save(match, 5, UserRole.TRAVELLER.getNumVal());
		return match;
	}

	private ChattingHistory message(long partnerId, boolean mine, Date time) {
		ChattingHistory message = new ChattingHistory();
		message.setMessageId("m" + partnerId + time.getTime());
		message.setUserId(5);
		message.setUserRole(UserRole.TRAVELLER.getNumVal());
		message.setPartnerId(partnerId);
		message.setPartnerRole(UserRole.GUIDE.getNumVal());
		message.setMessageContent("hi");
		message.setDateTime(time);
		message.setMine(mine);
		// Incoming messages are stored as DELIVERED and the traveller's own as SENT.
		message.setDeliverStatus(mine ? ImMessageDeliverStatus.SENT : ImMessageDeliverStatus.DELIVERED);
		return message;
	}

	@Test
	public void matchListPutsStickyThenNewestMessageThenNewestMatch() {
		match(1, "2026-01-01 10:00:00");
		match(2, "2026-01-03 10:00:00");
		match(3, "2026-01-02 10:00:00");
		match(4, "2026-01-04 10:00:00");
		ChattingHistoryRepository history = ServiceProvider.getChattingHistoryService(app);
		history.saveChattingHistory(message(1, false, new Date(System.currentTimeMillis() - 60000)));
		history.saveChattingHistory(message(3, false, new Date()));
		history.saveChattingHistory(message(3, true, new Date()));
		// Pins guide 2 to the top of traveller 5's list.
		ServiceProvider.getMatchService(app).setStickyToTop(5, UserRole.TRAVELLER.getNumVal(), 2, UserRole.GUIDE.getNumVal());

		Cursor cursor = ServiceProvider.getMatchService(app).getTravellerMatchListCursorFromDB(5, UserRole.GUIDE);
		long[] order = new long[cursor.getCount()];
		while (cursor.moveToNext()) {
			order[cursor.getPosition()] = cursor.getLong(cursor.getColumnIndex("userId"));
		}
		cursor.close();
		// Guide 2 is pinned; guide 3 has the newest message and guide 1 an older one; guide 4 has
		// no message and comes last, though its match is the newest.
		assertEquals("[2, 3, 1, 4]", Arrays.toString(order));

		// Two unread, the incoming messages from guides 1 and 3; traveller 5's own message to 3
		// doesn't count, so guide 3 has one unread and its last message is the traveller's.
		assertEquals(2, history.getNumberOfAllUnreadMessage(5, UserRole.TRAVELLER.getNumVal()));
		assertEquals(2, history.getNumberOfChatterWithUnreadMessage(5, UserRole.TRAVELLER.getNumVal()));
		assertEquals(1, history.getNumberOfUnreadChattingHistoryParticularPartner(5, 3, UserRole.TRAVELLER.getNumVal(), UserRole.GUIDE.getNumVal()));
		assertTrue(history.getLastMessageWithASpecificChatter(5, 3, UserRole.TRAVELLER.getNumVal(), UserRole.GUIDE.getNumVal()).isMine());
	}

	/**
	 * Saves a traveller card in guide 8's cache with one schedule, whose city and end day decide
	 * whether the guide sees it; lastActive sets the card order.
	 */
	private void traveller(long id, Gender gender, int age, int city, int daysToEnd, String lastActive) {
		JSONTravellerSchedule schedule = new JSONTravellerSchedule();
		schedule.setCity(city);
		schedule.setEndTime(daysFromNow(daysToEnd));
		JSONVentoura ventoura = new JSONVentoura();
		ventoura.setId(id);
		ventoura.setUserRole(UserRole.TRAVELLER);
		ventoura.setGender(gender);
		ventoura.setAge(age);
		ventoura.setPaymentMethod(PaymentMethod.CARD);
		ventoura.setLastTimeActive(lastActive);
		ventoura.setTravellerSchedules(Arrays.asList(schedule));
		new VentouraDao(db).save(ventoura, 8, UserRole.GUIDE);
	}

	/**
	 * Saves a guide card in city 3 for the given owner traveller and creates an empty file where
	 * its photo is cached, so a cleanup can be seen to remove or keep it.
	 */
	private JSONVentoura guideCard(long id, double price, long ownerId) throws Exception {
		JSONProfileGallery photo = new JSONProfileGallery();
		photo.setImageName("profileImage/guide" + id + ".jpg");
		JSONVentoura ventoura = new JSONVentoura();
		ventoura.setId(id);
		ventoura.setUserRole(UserRole.GUIDE);
		ventoura.setGender(Gender.MALE);
		ventoura.setAge(40);
		ventoura.setCity(3);
		ventoura.setConvertedTourPrice(price);
		ventoura.setLastTimeActive("2026-01-01 10:00:00");
		ventoura.setPaymentMethod(PaymentMethod.CARD);
		ventoura.setProfileGallerys(Arrays.asList(photo));
		new VentouraDao(db).save(ventoura, ownerId, UserRole.TRAVELLER);
		File file = new File(CityImageHelper.getProfileImageFolder(app), AppUtils.getGuideFileName(photo.getImageName()));
		file.getParentFile().mkdirs();
		file.createNewFile();
		return ventoura;
	}

	@Test
	public void travellerCardsPriceLimitAndCacheOfEachOwner() throws Exception {
		JSONTravellerSchedule trip = new JSONTravellerSchedule();
		trip.setId(1);
		trip.setTravellerId(5);
		trip.setCity(3);
		trip.setStartTime(daysFromNow(1));
		trip.setEndTime(daysFromNow(4));
		// Traveller 5's only trip goes to city 3, where both guide cards are, and starts tomorrow.
		new TravellerScheduleDao(db).save(trip);
		guideCard(1, 800, 5);
		guideCard(2, 1500, 5);
		VentouraRepository cards = ServiceProvider.getVentouraService(app);
		// the price slider at its top, the session's largest price, is no limit
		TravellerVFunctionSettings settings = ServiceProvider.getTravellerVFunctionSettingsService(app).loadTravellerVFunctionSettings(5);
		assertEquals(2, cards.getTravellerVentouraListFromDB(settings).size());
		// below the top, it is a limit
		settings.setMaxPrice(900);
		// At 900 the 1500 card drops out and the 800 one stays.
		assertEquals(1, cards.getTravellerVentouraListFromDB(settings).size());

		// clearing one account's cards leaves another account's card pictures on the phone
		File otherOwners = new File(CityImageHelper.getProfileImageFolder(app), AppUtils.getGuideFileName(guideCard(3, 500, 6).getProfileGallerys().get(0).getImageName()));
		cards.cleanAllVentouraCache(5, UserRole.TRAVELLER);
		assertTrue(otherOwners.exists());
		assertFalse(new File(CityImageHelper.getProfileImageFolder(app), "guide1.jpg").exists());
	}

	@Test
	public void guideCardsFollowGenderAgeAndCityOfUpcomingTrips() {
		// With female, ages 20 to 35 and city 3: travellers 1 and 2 qualify; 3 is male, 4 is 40, 5
		// travels to city 4, and 6's trip ended 2 days ago.
		traveller(1, Gender.FEMALE, 25, 3, 2, "2026-01-01 10:00:00");
		traveller(2, Gender.FEMALE, 30, 3, 2, "2026-02-01 10:00:00");
		traveller(3, Gender.MALE, 25, 3, 2, "2026-03-01 10:00:00");
		traveller(4, Gender.FEMALE, 40, 3, 2, "2026-03-01 10:00:00");
		traveller(5, Gender.FEMALE, 25, 4, 2, "2026-03-01 10:00:00");
		traveller(6, Gender.FEMALE, 25, 3, -2, "2026-03-01 10:00:00");
		GuideVFunctionSettings settings = new GuideVFunctionSettings();
		settings.setGuideId(8);
		settings.setPreferedGender(Gender.FEMALE);
		settings.setMiniAge(20);
		settings.setMaxAge(35);

		// 3 is the city queried; the result is 2 then 1, the most recent lastTimeActive first.
		List<JSONVentoura> cards = ServiceProvider.getVentouraService(app).getGuideVentouraListFromDB(settings, 3);
		assertEquals(2, cards.size());
		assertEquals(2, cards.get(0).getId());
		assertEquals(1, cards.get(1).getId());
	}
}

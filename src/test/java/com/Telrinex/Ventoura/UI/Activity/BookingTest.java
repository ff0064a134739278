/*
 * Drives the booking life cycle end to end under Robolectric. Each test starts the app host with a
 * matched traveller and guide, builds the real screens and clicks their buttons, then reads the
 * booking's status back from the server as one side sees it. The helpers build on one another:
 * request sends a tour request, accepted adds the guide's acceptance, and tookPlace adds payment
 * and waits past the tour's start. Each call to guideSide, travellerSide or signIn switches the
 * app's signed-in session, so the order of these calls decides whose session a screen runs under.
 * Static payment switches set by some tests are reset after each test.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database.DatabaseHelper;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.braintreepayments.api.dropin.BraintreePaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import antistatic.spinnerwheel.AbstractWheel;
import standin.Backend;

/**
 * A matched traveller books a tour; the guide answers; either side cancels; the traveller pays
 * and reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	/**
	 * Set anew for every test by setUp; the two ids are the matched pair that every helper books
	 * between.
	 */
	private Application app;
	private long travellerId, guideId;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// The pair comes back as an array, traveller first and guide second.
		long[] ids = AppHost.matchedTravellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
		// The guide needs a payout address on file. guideDeclinesRequest shows that accepting
		// without the stored guide profile stops at a payment-not-set dialog instead.
		ServiceProvider.getGuideService(app).updateGuidePaypalEmail(guideId, "gil@pay.example");
	}

	@After
	public void tearDown() {
		// Both switches are static and outlive the test instance. Without this reset, a test that
		// enabled payments would leave the backend accepting them and the drop-in returning a
		// nonce in the next test.
		Backend.acceptPayments = false;
		BraintreePaymentActivity.testNonce = null;
	}

	/** A tour request the traveller sent; returns its id. */
	private long request(long aheadMillis) {
		// The time is an offset from now in milliseconds. The request is made directly through the
		// host, without any screen.
		return AppHost.requestTour(app, travellerId, guideId, aheadMillis).getId();
	}

	/**
	 * The acceptance goes through the service rather than the screens, and the guide's session is
	 * left signed in. The assert makes the setup fail at once if the server rejects the status
	 * change.
	 */
	private long accepted(long aheadMillis) {
		long bookingId = request(aheadMillis);
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		assertTrue(ServiceProvider.getGuideBookingService(app).guideUpdateBookingStatus(guideId, bookingId,
				BookingStatus.REQUEST_ACCEPTED_BY_LOCAL.getNumVal()));
		return bookingId;
	}

	/** A tour two seconds ahead, accepted and paid, that has taken place; the session is the traveller's. */
	private long tookPlace() throws Exception {
		// The tour starts two seconds ahead so that its start time passes during the sleep below;
		// a later start would need a longer wait.
		long bookingId = accepted(2000);
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// Payment only goes through while the backend flag is on; tearDown switches it back off.
		Backend.acceptPayments = true;
		ServiceProvider.getPaymentService(app).postBraintreeNonceTokenToServer("nonce", travellerId, guideId, bookingId);
		// 2500 ms outlasts the 2000 ms lead by half a second, so by the time this returns the
		// tour's start lies in the past.
		Thread.sleep(2500);
		return bookingId;
	}

	/** The booking as the guide's app has it from the server; the session is the guide's. */
	private JSONBooking guideSide(long bookingId) {
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		// Fetched straight from the server, not from the local database.
		return ServiceProvider.getGuideBookingService(app).getSingleBookingFromServer(bookingId);
	}

	/** The booking as the traveller's app has it from the server; the session is the traveller's. */
	private JSONBooking travellerSide(long bookingId) {
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// Refreshes the local database first so the lookups below see the server's current state.
		ServiceProvider.getTravellerBookingScheduleService(app).getTravellerBookingsListFromServer(travellerId);
		// Scans the traveller's stored upcoming bookings for the wanted id.
		for (JSONBooking booking : ServiceProvider.getTravellerBookingScheduleService(app).getTravellerUpcomingBookingsListFromDB(travellerId).getBookings()) {
			if (booking.getId() == bookingId) {
				return booking;
			}
		}
		// When the id is not among the upcoming bookings, returns the booking the database holds
		// as needing the traveller's review, without comparing its id. In the tests that reach
		// this, the traveller has only the one booking that tookPlace made.
		return ServiceProvider.getTravellerBookingScheduleService(app).getTravellerBookingNeedReviewFromDB(travellerId);
	}

	@Test
	public void travellerBooksTourFromGuideDetails() throws Exception {
		// The details screen is opened as the traveller, so its book button leads to the
		// traveller's booking screen.
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		GuideDetailFriendActivity guide = Robolectric.buildActivity(GuideDetailFriendActivity.class,
				new Intent().putExtra("guideId", guideId)).setup().get();
		// Waits for the guide's details to load before reading the price.
		AppHost.idleUntil(() -> !guide.progressBar.isShown());
		assertEquals("50 EUR", ((TextView) guide.findViewById(R.id.guide_detail_price_tv)).getText().toString());
		guide.findViewById(R.id.guide_detail_book_btn).performClick();
		bookTour(guide, guideId);
	}

	/**
	 * The traveller asks for a tour in two days on the booking screen the details opened; the
	 * request reaches the guide. The session is the guide's afterwards.
	 */
	static void bookTour(android.app.Activity details, long guideId) throws Exception {
		// The application is taken from the activity because this method is static and has no test
		// instance.
		Application app = (Application) details.getApplicationContext();
		TravellerBookTourActivity book = AppHost.next(details, TravellerBookTourActivity.class);
		// The screen's city is filled in after the screen is built; the date and time steps wait
		// for it.
		AppHost.idleUntil(() -> book.city != null);
		book.findViewById(R.id.traveller_book_tour_date_btn).performClick();
		AbstractWheel day = (AbstractWheel) ShadowDialog.getLatestDialog().findViewById(R.id.date_selector_day);
		// Moves the day wheel two positions on from its preselected value.
		day.setCurrentItem(day.getCurrentItem() + 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		book.findViewById(R.id.traveller_book_tour_time_btn).performClick();
		// The time dialog is confirmed at its preset value.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		book.findViewById(R.id.btn_traveller_book_tour_confirm).performClick();
		// The screen finishes once the request is sent. The toast text comes from the app's string
		// resources.
		AppHost.idleUntil(() -> book.isFinishing());
		assertEquals(app.getString(R.string.TravellerBookTourActivity_request_sent), ShadowToast.getTextOfLatestToast());

		// Switching to the guide and pulling the guide's list from the server is what brings the
		// badge count up to date; 1 means this single new request.
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		ServiceProvider.getGuideBookingService(app).getGuideBookingListFromServer(guideId);
		assertEquals(1, ServiceProvider.getGuideBookingService(app).getGuideBookingBadgeNumber(guideId));
	}

	@Test
	public void guideAcceptsRequestFromUpcomingBookings() throws Exception {
		// 3 * 24 * 3600 * 1000L is 259,200,000 ms, which is three days. The L makes the last
		// product a long.
		long bookingId = request(3 * 24 * 3600 * 1000L);
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		// accept() builds its own portal and expects exactly one row. That holds here because only
		// this one request exists so far.
		accept();
		assertEquals(BookingStatus.REQUEST_ACCEPTED_BY_LOCAL.getNumVal(), guideSide(bookingId).getBookingStatus());

		// below six more of Tina's rows, a traveller whose pictures the phone lacks: scrolled to,
		// the row shows no picture rather than Tina's from the row it reuses
		for (int day = 4; day < 10; day++) {
			// Days 4 to 9 give six more requests from the first traveller, each one day later than
			// the last.
			request(day * 24 * 3600 * 1000L);
		}
		// A second traveller, signed up here, whose photos photosOnOtherPhone keeps off this
		// device. Requesting at day 10 makes this booking the latest, so its row is the one
		// scrolled to at the bottom.
		long yannick = AppHost.signUp(app, UserRole.TRAVELLER, "Yannick");
		AppHost.photosOnOtherPhone(app, UserRole.TRAVELLER, yannick);
		AppHost.requestTour(app, yannick, guideId, 10 * 24 * 3600 * 1000L);
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// Eight rows are expected: the accepted booking, the six from days 4 to 9 and the new
		// traveller's.
		portal.switchContent(3);
		AppHost.idleUntil(() -> portal.findViewById(R.id.lv_activity_guide_bookings_sub) != null
				&& ((ListView) portal.findViewById(R.id.lv_activity_guide_bookings_sub)).getCount() == 8);
		ListView upcoming = (ListView) portal.findViewById(R.id.lv_activity_guide_bookings_sub);
		// Scrolls half a list height at a time until position 7, the eighth and last row, is on
		// screen. The list recycles row views while scrolling, and the picture check below relies
		// on that.
		AppHost.idleUntil(() -> {
			upcoming.scrollListBy(upcoming.getHeight() / 2);
			return upcoming.getLastVisiblePosition() == 7;
		});
		// The last child on screen is the last row, the new traveller's booking.
		AppHost.showsNoPicture(upcoming.getChildAt(upcoming.getChildCount() - 1).findViewById(R.id.iv_trip_booking_list_head_image));
	}

	/** The guide accepts the one request on the portal's upcoming bookings tab; returns the status screen that follows. */
	static GuideBookingStatusActivity accept() throws Exception {
		// A fresh portal is built on each call and switched to the content that holds the
		// upcoming-bookings list.
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		portal.switchContent(3);
		// Waits for exactly one drawn row, so the caller must have only one booking listed for the
		// guide.
		AppHost.idleUntil(() -> portal.findViewById(R.id.lv_activity_guide_bookings_sub) != null
				&& ((ListView) portal.findViewById(R.id.lv_activity_guide_bookings_sub)).getChildCount() == 1);
		ListView upcoming = (ListView) portal.findViewById(R.id.lv_activity_guide_bookings_sub);
		// Clicks the first row. The portal starts the response screen, which AppHost.next brings
		// up.
		upcoming.performItemClick(upcoming.getChildAt(0), 0, 0);
		GuideBookingResponseRequestActivity response = AppHost.next(portal, GuideBookingResponseRequestActivity.class);
		response.findViewById(R.id.guide_accept_btn).performClick();
		// The response screen closes once the accept is done, and the status screen it opens is
		// returned.
		AppHost.idleUntil(() -> response.isFinishing());
		return AppHost.next(response, GuideBookingStatusActivity.class);
	}

	@Test
	public void guideCancelsAcceptedTourThenDeletesIt() throws Exception {
		long bookingId = accepted(3 * 24 * 3600 * 1000L);
		// A snapshot of the accepted booking, kept for the stale-screen step at the end.
		JSONBooking acceptedCopy = guideSide(bookingId);
		GuideBookingStatusActivity status = Robolectric.buildActivity(GuideBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", acceptedCopy)).setup().get();
		// On an accepted booking the second button cancels, and the confirmation dialog's ok sends
		// the cancel.
		status.findViewById(R.id.guide_booking_status_btn_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppHost.idleUntil(() -> status.isFinishing());
		assertEquals(BookingStatus.TOUR_CANCELLED_BY_GUIDE_BFRORE_BOOKING.getNumVal(), guideSide(bookingId).getBookingStatus());

		// A fresh screen is built from the cancelled booking. There the same button deletes it,
		// and the booking leaves the guide's database.
		GuideBookingStatusActivity cancelled = Robolectric.buildActivity(GuideBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", guideSide(bookingId))).setup().get();
		cancelled.findViewById(R.id.guide_booking_status_btn_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppHost.idleUntil(() -> cancelled.isFinishing());
		assertNull(ServiceProvider.getGuideBookingService(app).getSingleBookingByIdFromDB(bookingId));

		// a screen still showing the accepted tour: the server refuses its cancel, the screen says so and stays
		GuideBookingStatusActivity stale = Robolectric.buildActivity(GuideBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", acceptedCopy)).setup().get();
		stale.findViewById(R.id.guide_booking_status_btn_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		refusedAndStays(stale);
	}

	/** The screen shows the error toast and its controls again: the progress overlay is gone. */
	private void refusedAndStays(android.app.Activity screen) throws Exception {
		// Polls until the toast carries the refusal text, so a toast from an earlier step cannot
		// satisfy the wait.
		AppHost.idleUntil(() -> app.getString(R.string.GuideBookingResponseRequestActivity_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.findViewById(R.id.fragment_progress_bar_whole_screen).isShown());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void travellerCancelsRequest() throws Exception {
		long bookingId = request(3 * 24 * 3600 * 1000L);
		// the traveller's phone holds no picture of the guide
		AppHost.photosOnOtherPhone(app, UserRole.GUIDE, guideId);
		// travellerSide runs inside the intent, before the screen is built, which switches the app
		// to the traveller's session first.
		TravellerBookingStatusActivity status = Robolectric.buildActivity(TravellerBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", travellerSide(bookingId))).setup().get();
		AppHost.showsNoPicture(status.findViewById(R.id.traveller_booking_status_guide_head_img));
		// A pending request shows the waiting text.
		assertEquals("Waiting for the guide to answer.", status.notificationText.getText().toString());
		status.findViewById(R.id.traveller_booking_status_btn_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppHost.idleUntil(() -> status.isFinishing());
		// The change is checked through the guide's view of the server.
		assertEquals(BookingStatus.REQUEST_CANCELLED_BY_TRAVELLER.getNumVal(), guideSide(bookingId).getBookingStatus());
	}

	@Test
	public void travellerPaysAcceptedBooking() throws Exception {
		// accepted leaves the guide's session on. travellerSide then switches to the traveller and
		// supplies the booking together with its expiry time.
		long bookingId = accepted(3 * 24 * 3600 * 1000L);
		JSONBooking accepted = travellerSide(bookingId);
		TravellerBookingStatusActivity status = Robolectric.buildActivity(TravellerBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", accepted)).setup().get();
		// the countdown reads the time left until the server's deadline
		AppHost.idleUntil(() -> status.notificationText.getText().toString().matches(".* \\d\\d:\\d\\d:\\d\\d .*"));
		// Pulls the hh:mm:ss out of the countdown text; for example, 71:59:50 becomes [71, 59,
		// 50].
		String[] left = status.notificationText.getText().toString().replaceAll(".* (\\d\\d):(\\d\\d):(\\d\\d) .*", "$1 $2 $3").split(" ");
		// Converts to milliseconds: 71:59:50 gives ((71*60+59)*60+50)*1000 = 259,190,000. This is
		// compared with the expiry, read in UTC, minus now, allowing 10 seconds of drift.
		assertEquals(DateUtil.fromStringToDate(accepted.getExpireTime(), TimeZone.getTimeZone("UTC")).getTime() - System.currentTimeMillis(),
				((Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1])) * 60 + Integer.parseInt(left[2])) * 1000L, 10000);
		// On an accepted booking the first button leads to the payment summary.
		status.findViewById(R.id.traveller_booking_status_btn_1).performClick();
		TravellerPayBookingSummaryActivity summary = AppHost.next(status, TravellerPayBookingSummaryActivity.class);

		// The drop-in will hand back this nonce and the backend will take it; tearDown resets
		// both.
		BraintreePaymentActivity.testNonce = "nonce-from-drop-in";
		Backend.acceptPayments = true;
		summary.findViewById(R.id.pay_summary_pay_btn).performClick();
		// The pay button first shows the progress overlay, and the drop-in is answered only after
		// the overlay is gone.
		AppHost.idleUntil(() -> !summary.findViewById(R.id.fragment_progress_bar_whole_screen).isShown());
		AppHost.answer(summary, BraintreePaymentActivity.class);
		AppHost.idleUntil(() -> summary.isFinishing());
		assertEquals("Payment approved", ShadowToast.getTextOfLatestToast());
		// After the approval the summary opens the status screen again, now for the booked tour.
		TravellerBookingStatusActivity booked = AppHost.next(summary, TravellerBookingStatusActivity.class);
		assertEquals(BookingStatus.TOUR_BOOKED_BY_TRAVELLER.getNumVal(), guideSide(bookingId).getBookingStatus());

		// the booked tour is cancelled before it is charged
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// The sign-in above is needed because guideSide left the guide's session on. On a booked
		// tour the second button cancels it.
		booked.findViewById(R.id.traveller_booking_status_btn_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppHost.idleUntil(() -> booked.isFinishing());
		assertEquals(BookingStatus.BOOKING_CANCELLED_BY_TRAVELLER_BEFORE_CHARGED.getNumVal(), guideSide(bookingId).getBookingStatus());
	}

	@Test
	public void travellerReviewsTourThatTookPlace() throws Exception {
		// tookPlace leaves the traveller's session on and the tour's start in the past.
		long bookingId = tookPlace();
		JSONBooking booking = travellerSide(bookingId);
		// A paid tour whose time has passed reads as registered on the traveller's side.
		assertEquals(BookingStatus.TOUR_REGISTERED.getNumVal(), booking.getBookingStatus());
		// the guide's pictures are not stored yet
		AppHost.photosOnOtherPhone(app, UserRole.GUIDE, guideId);

		TravellerReviewTourActivity review = Robolectric.buildActivity(TravellerReviewTourActivity.class,
				new Intent().putExtra("jsonBooking", booking)).setup().get();
		AppHost.showsNoPicture(review.findViewById(R.id.activity_traveller_review_tour_head_iv));
		// a tap on the 4th star drawn gives 4
		RatingBar stars = (RatingBar) review.findViewById(R.id.traveller_review_tour_ratingBar);
		// The tap lands at the middle of the fourth star: left padding plus three and a half star
		// widths, as a fraction of the bar's width.
		AppHost.tap(stars, (stars.getPaddingLeft() + 3.5f * stars.getProgressDrawable().getIntrinsicWidth()) / stars.getWidth());
		((EditText) review.findViewById(R.id.activity_traveller_review_tours_review_et)).setText("Great walk");
		review.findViewById(R.id.btn_traveller_review_tour_confirm).performClick();
		AppHost.idleUntil(() -> review.isFinishing());
		// Refreshes the guide's profile into the database before its average is read.
		ServiceProvider.getGuideService(app).getGuideProfileByIdFromServer(guideId);
		// Four stars are stored as an average of 8. This matches guideReadsReviews, where a score
		// of 10 draws five stars: the score is twice the star count.
		assertEquals(8f, ServiceProvider.getGuideService(app).getGuideProfileByIdFromDB(guideId).getAvgReviewScore(), 0.001f);
	}

	@Test
	public void guideReadsReviews() throws Exception {
		long bookingId = tookPlace();
		// The review is built here and posted through the review service, skipping the review
		// screen. The assert below stops the test if the service does not accept it.
		JSONGuideReview review = new JSONGuideReview();
		review.setTravellerId(travellerId);
		review.setTravellerFirstname("Tina");
		review.setGuideId(guideId);
		review.setBookingId(bookingId);
		review.setReviewScore(10);
		review.setReviewMessage("Best guide");
		assertTrue(ServiceProvider.getGuideReviewService(app).createGuideReview(review));

		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// Shows the portal content that holds the profile rating bar.
		portal.switchContent(0);
		// A score of 10 appears as 5 stars.
		AppHost.idleUntil(() -> ((RatingBar) portal.findViewById(R.id.guide_profile_rating_bar)).getRating() == 5f);
		// the stars only show the score: a tap leaves them
		AppHost.tap(portal.findViewById(R.id.guide_profile_rating_bar));
		assertEquals(5f, ((RatingBar) portal.findViewById(R.id.guide_profile_rating_bar)).getRating(), 0);
		portal.findViewById(R.id.reviewsButton).performClick();
		GuideReviewActivity reviews = AppHost.next(portal, GuideReviewActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.lv_activity_guide_reviews);
		AppHost.idleUntil(() -> list.getChildCount() == 1);
		assertEquals("Best guide", ((TextView) list.getChildAt(0).findViewById(R.id.guide_review_item_message)).getText().toString());
		// the row's five stars show the score, and a tap leaves it
		RatingBar stars = (RatingBar) list.getChildAt(0).findViewById(R.id.guide_review_rating_bar);
		// The row's stars must be narrower than the list, not stretched across the row; the
		// failure message shows both widths.
		assertTrue(stars.getWidth() + " of " + list.getWidth(), stars.getWidth() < list.getWidth());
		AppHost.tap(stars);
		assertEquals(5f, stars.getRating(), 0);
	}

	@Test
	public void guideDeclinesRequest() throws Exception {
		long bookingId = request(3 * 24 * 3600 * 1000L);
		// asked is the traveller's copy while the request is still pending, kept for the
		// stale-screen step.
		JSONBooking asked = travellerSide(bookingId);
		// The response screen is built from the guide's copy; guideSide switches to the guide's
		// session first.
		GuideBookingResponseRequestActivity response = Robolectric.buildActivity(GuideBookingResponseRequestActivity.class,
				new Intent().putExtra("jsonBooking", guideSide(bookingId))).setup().get();
		// with no profile of the guide stored on the phone, accepting asks for the payment setting
		new DatabaseHelper(app).getWritableDatabase().delete("GUIDE_PROFILE", null, null);
		response.findViewById(R.id.guide_accept_btn).performClick();
		assertEquals(app.getString(R.string.GuideBookingResponseRequestActivity_error_payment_not_set_accept),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		// Cancel closes the dialog without accepting, leaving the request open for the decline.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		response.findViewById(R.id.guide_refuse_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppHost.idleUntil(() -> response.isFinishing());
		// The decline is confirmed through the dialog's ok, and the screen finishes after the
		// server takes it.
		assertEquals(BookingStatus.REQUEST_DECLINED_BY_LOCAL.getNumVal(), guideSide(bookingId).getBookingStatus());
		TravellerBookingStatusActivity declined = Robolectric.buildActivity(TravellerBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", travellerSide(bookingId))).setup().get();
		// The notice carries the guide's first name.
		assertEquals("Gil declined your request.", declined.notificationText.getText().toString());
		// the traveller's screen from before: the server refuses its cancel, the screen says so and stays
		TravellerBookingStatusActivity stale = Robolectric.buildActivity(TravellerBookingStatusActivity.class,
				new Intent().putExtra("jsonBooking", asked)).setup().get();
		stale.findViewById(R.id.traveller_booking_status_btn_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		refusedAndStays(stale);
		// a declined request has no status in the guide's lists: it leaves them
		assertEquals(0, ServiceProvider.getGuideBookingService(app).getGuideUpcomingBookingsListCursorFromDB(guideId).getCount());
	}

	@Test
	public void travellerReportsTourDidNotHappen() throws Exception {
		long bookingId = tookPlace();
		TravellerReviewTourActivity review = Robolectric.buildActivity(TravellerReviewTourActivity.class,
				new Intent().putExtra("jsonBooking", travellerSide(bookingId))).setup().get();
		// The action button opens the dispute dialog, and the option picked is the one for the
		// guide not showing up.
		review.findViewById(R.id.btn_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.activity_traveller_review_dispute_local_not_show_ly).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppHost.idleUntil(() -> review.isFinishing());
		// The dispute shows up as the guide-not-show status on the server.
		assertEquals(BookingStatus.TOUR_GUIDE_NOT_SHOW.getNumVal(), guideSide(bookingId).getBookingStatus());
	}
}

package com.Telrinex.Ventoura.Ghost.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import standin.Backend;
import standin.StandInServer;

/**
 * Two new users, a traveller and a guide, through the app's service classes against the stand-in
 * server: sign-up, photos, a trip, cards, a match, a booking through its statuses, a review.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJourneyTest {
	private Application app;

	@Before
	public void startServer() throws Exception {
		StandInServer.start().reset();
		app = RuntimeEnvironment.getApplication();
	}

	// what LoginActivity leaves after a Facebook sign-in, then the login probe
	private long signIn(String facebookId, UserRole role) {
		app.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).edit()
				.putString("userFacebookId", facebookId).commit();
		return ServiceProvider.getAuthenticationService(app).userLoginProbe("token-" + facebookId, role);
	}

	private ImageProfile photo(long userId) throws Exception {
		File file = new File(app.getFilesDir(), "photo" + userId + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {1, 2, 3});
		out.close();
		ImageProfile image = new ImageProfile();
		image.setUserId(userId);
		image.setPortal(true);
		image.setImageContent(file.getPath());
		return image;
	}

	@Test
	public void travellerAndGuideMatchBookPayAndReview() throws Exception {
		String facebookT = "t" + System.nanoTime();
		String facebookG = "g" + System.nanoTime();
		assertEquals(-1, signIn(facebookT, UserRole.TRAVELLER));
		Traveller traveller = new Traveller();
		traveller.setTravellerFirstname("Tina");
		traveller.setGender(Gender.FEMALE);
		traveller.setDateOfBirth(new Date(System.currentTimeMillis() - 30L * 366 * 24 * 3600 * 1000));
		traveller.setCountry(6);
		traveller.setCity(7);
		long travellerId = ServiceProvider.getTravellerService(app).uploadTravellerProfile(traveller);
		assertTrue(travellerId > 0);
		assertTrue(ServiceProvider.getTravellerGalleryService(app).uploadSingleTravellerGallery(photo(travellerId)) > 0);
		JSONTravellerSchedule trip = new JSONTravellerSchedule();
		trip.setTravellerId(travellerId);
		trip.setCity(2);
		trip.setCountry(2);
		trip.setStartTime(DateUtil.fromDateToString(new Date(), null));
		trip.setEndTime(DateUtil.fromDateToString(new Date(System.currentTimeMillis() + 5 * 24 * 3600 * 1000L), null));
		assertTrue(ServiceProvider.getTravellerBookingScheduleService(app).createTravellerSchedule(trip));

		assertEquals(-1, signIn(facebookG, UserRole.GUIDE));
		Guide guide = new Guide();
		guide.setGuideFirstname("Gil");
		guide.setGender(Gender.MALE);
		guide.setDateOfBirth(new Date(System.currentTimeMillis() - 40L * 366 * 24 * 3600 * 1000));
		guide.setCountry(2);
		guide.setCity(2);
		guide.setTourPrice(50);
		guide.setPaymentMethod(PaymentMethod.CARD);
		long guideId = ServiceProvider.getGuideService(app).uploadGuideProfile(guide);
		assertTrue(guideId > 0);
		assertTrue(ServiceProvider.getGuideGalleryService(app).uploadSingleGuideGallery(photo(guideId)) > 0);
		GuideVFunctionSettings guideSettings = new GuideVFunctionSettings();
		guideSettings.setGuideId(guideId);
		guideSettings.setPreferedGender(Gender.BOTH);
		guideSettings.setMiniAge(18);
		guideSettings.setMaxAge(55);
		assertEquals(1, ServiceProvider.getVentouraService(app).getGuideVentouraListFromServer(guideSettings, 2));
		List<JSONVentoura> cards = ServiceProvider.getVentouraService(app).getGuideVentouraListFromDB(guideSettings, 2);
		assertEquals(travellerId, cards.get(0).getId());
		assertEquals(0, ServiceProvider.getVentouraService(app).guideJudgeTraveller(guideId, true, travellerId));

		assertEquals(travellerId, signIn(facebookT, UserRole.TRAVELLER));
		assertEquals(1, ServiceProvider.getVentouraService(app).travellerJudgeGuide(travellerId, true, guideId));
		JSONBooking booking = new JSONBooking();
		booking.setTravellerId(travellerId);
		booking.setGuideId(guideId);
		booking.setPaymentMethod(PaymentMethod.CARD);
		booking.setTourDate(DateUtil.fromDateToString(new Date(System.currentTimeMillis() - 60000), null));
		assertFalse("a tour in the past is refused", ServiceProvider.getTravellerBookingScheduleService(app).createBooking(booking));
		booking.setTourDate(DateUtil.fromDateToString(new Date(System.currentTimeMillis() + 2000), null));
		assertTrue(ServiceProvider.getTravellerBookingScheduleService(app).createBooking(booking));

		assertEquals(guideId, signIn(facebookG, UserRole.GUIDE));
		assertTrue(ServiceProvider.getGuideBookingService(app).getGuideBookingListFromServer(guideId));
		assertEquals(1, ServiceProvider.getGuideBookingService(app).getGuideBookingBadgeNumber(guideId));
		assertTrue(ServiceProvider.getGuideBookingService(app).guideUpdateBookingStatus(guideId, booking.getId(),
				BookingStatus.REQUEST_ACCEPTED_BY_LOCAL.getNumVal()));
		assertFalse("accepted twice", ServiceProvider.getGuideBookingService(app).guideUpdateBookingStatus(guideId, booking.getId(),
				BookingStatus.REQUEST_ACCEPTED_BY_LOCAL.getNumVal()));

		assertEquals(travellerId, signIn(facebookT, UserRole.TRAVELLER));
		assertEquals(BookingStatus.BOOKING_AUTHORIZATION_FAILED,
				ServiceProvider.getPaymentService(app).postBraintreeNonceTokenToServer("nonce", travellerId, guideId, booking.getId()));
		Backend.acceptPayments = true;
		try {
			assertEquals(BookingStatus.TOUR_CHARGED_SUCCESSFULLY,
					ServiceProvider.getPaymentService(app).postBraintreeNonceTokenToServer("nonce", travellerId, guideId, booking.getId()));
		} finally {
			Backend.acceptPayments = false;
		}
		Thread.sleep(2500);
		assertTrue(ServiceProvider.getTravellerBookingScheduleService(app).getTravellerBookingsListFromServer(travellerId));
		JSONBooking tookPlace = ServiceProvider.getTravellerBookingScheduleService(app).getTravellerBookingNeedReviewFromDB(travellerId);
		assertEquals(booking.getId(), tookPlace.getId());

		JSONGuideReview review = new JSONGuideReview();
		review.setTravellerId(travellerId);
		review.setGuideId(guideId);
		review.setBookingId(booking.getId());
		review.setReviewScore(4);
		review.setReviewMessage("Great");
		assertTrue(ServiceProvider.getGuideReviewService(app).createGuideReview(review));
		assertFalse("a tour is reviewed once", ServiceProvider.getGuideReviewService(app).createGuideReview(review));
		JSONGuideProfile reviewed = ServiceProvider.getGuideService(app).getGuideProfileByIdFromServer(guideId);
		assertEquals(1, reviewed.getNumberOfReviews());
		assertEquals(4f, reviewed.getAvgReviewScore(), 0.001f);

		assertEquals(-3, ServiceProvider.getAuthenticationService(app).userLoginProbe("", UserRole.TRAVELLER));
	}
}

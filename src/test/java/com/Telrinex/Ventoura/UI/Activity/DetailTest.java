/*
 * Drives the card-detail and matched-profile screens under Robolectric. setUp builds a traveller
 * and a guide through AppHost. Each test signs one of them in, opens a portal, taps the top card
 * into its detail activity, and then reports, likes or books from that screen. Results are checked
 * by polling with AppHost.idleUntil against toasts, the portal's match banner, view text or
 * service data, because these screens fill in after the click that triggers them. The report
 * helper reads the popup and dialog that Robolectric recorded last, so it must run right after the
 * action button is clicked.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a card or a match: details, like and book from there, report.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * A new Application comes from AppHost.start for each test, and every service lookup and
	 * string resource below goes through it.
	 */
	private Application app;
	/**
	 * Set from AppHost.travellerAndGuide: index 0 is the traveller and index 1 the guide. Tests
	 * map them to Facebook ids through AppHost.facebookIds when signing in.
	 */
	private long travellerId, guideId;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		long[] ids = AppHost.travellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
	}

	/** A tap on the top card's picture. */
	private static void tapCard(View portal, int containerId) {
		// The container's last child is taken as the top card, so the container must hold at least
		// one card. With none, getChildAt(-1) returns null and the findViewById call throws.
		ViewGroup container = (ViewGroup) portal.findViewById(containerId);
		AppHost.tap(container.getChildAt(container.getChildCount() - 1).findViewById(R.id.ventouring_rounded_image));
	}

	private void reportFromMenu(android.app.Activity detail) {
		// Opens the action menu and picks its first row from the latest popup window. It then
		// confirms in the latest dialog, and each lookup depends on the click before it having
		// just shown that popup or dialog.
		detail.findViewById(R.id.btn_action).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		menu.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void guideOpensTravellerCardReportsAndLikesFromThere() throws Exception {
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// The traveller likes the guide through the service first. The guide's like from the
		// detail screen then completes a match, and the portal shows its banner.
		ServiceProvider.getVentouraService(app).travellerJudgeGuide(travellerId, true, guideId);
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		TextView name = (TextView) portal.findViewById(R.id.ventoura_name_tv);
		// The deck loads its card after setup, so the test waits for the name before tapping.
		AppHost.idleUntil(() -> name.getText().toString().startsWith("Tina"));
		tapCard(portal.getWindow().getDecorView(), R.id.iv_guide_ventouring_container);
		TravellerDetailVentouraActivity card = AppHost.next(portal, TravellerDetailVentouraActivity.class);
		assertEquals("Tina, 30", ((TextView) card.findViewById(R.id.traveller_detail_ventoura_name_age_tv)).getText().toString());

		reportFromMenu(card);
		// The report counts as done only when the thanks toast appears, which is why the like
		// below is not clicked until then.
		AppHost.idleUntil(() -> app.getString(R.string.TravellerDetailVentouraActivity_report_thanks).equals(ShadowToast.getTextOfLatestToast()));

		// The like is clicked on the detail screen, but the banner is looked up on the portal
		// behind it, since the match notice is shown there.
		card.findViewById(R.id.traveller_detail_friend_like_btn).performClick();
		TextView banner = (TextView) portal.findViewById(R.id.popup_match_notification_tv);
		AppHost.idleUntil(() -> banner.getText().toString().contains("Tina"));
	}

	@Test
	public void travellerOpensGuideCardAndLikesFromThere() throws Exception {
		// AppHost.guideCardOnTravellerDeck returns a traveller portal whose deck already shows the
		// guide's card, so no sign-in or wait is needed here.
		TravellerPortalActivity portal = AppHost.guideCardOnTravellerDeck(app, travellerId, guideId);
		tapCard(portal.getWindow().getDecorView(), R.id.iv_traveller_ventouring_container);
		GuideDetailVentouraActivity card = AppHost.next(portal, GuideDetailVentouraActivity.class);
		assertEquals("50 EUR", ((TextView) card.findViewById(R.id.guide_detail_price_tv)).getText().toString());
		// not matched yet: a tour can be booked from the card
		card.findViewById(R.id.guide_detail_book_btn).performClick();
		BookingTest.bookTour(card, guideId);
		// the guide, whose phone has no picture of this unmatched traveller, accepts from Bookings
		AppHost.photosOnOtherPhone(app, UserRole.TRAVELLER, travellerId);
		// BookingTest.accept returns the guide's booking status screen after accepting. Its
		// notification text still names the traveller even though no picture is available.
		GuideBookingStatusActivity status = BookingTest.accept();
		AppHost.showsNoPicture(status.findViewById(R.id.guide_booking_status_traveller_head_img));
		assertEquals("You accepted. Waiting for Tina to book and pay.",
				((TextView) status.findViewById(R.id.guide_booking_status_notification)).getText().toString());
		// Signs the traveller back in before the like, so the judgement is recorded for the
		// traveller and not for the user who accepted the booking.
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		card.findViewById(R.id.guide_detail_friend_like_btn).performClick();
		TextView banner = (TextView) portal.findViewById(R.id.popup_match_notification_tv);
		AppHost.idleUntil(() -> banner.getText().toString().contains("Gil"));
	}

	@Test
	public void guideOpensMatchedTravellerTripsAndReports() throws Exception {
		// The controller is kept so the activity can be recreated later. The travellerId extra
		// picks whose profile is shown.
		ActivityController<TravellerDetailFriendActivity> screen = Robolectric.buildActivity(TravellerDetailFriendActivity.class,
				new Intent().putExtra("travellerId", travellerId)).setup();
		TravellerDetailFriendActivity friend = screen.get();
		// The progress bar being hidden marks the end of loading, and the name and trip list are
		// read only after that.
		AppHost.idleUntil(() -> !friend.progressBar.isShown());
		assertEquals("Tina, 30", ((TextView) friend.findViewById(R.id.traveller_detail_ventoura_name_age_tv)).getText().toString());
		// Exactly one trip row is expected for the traveller prepared in setUp.
		assertEquals(1, ((ListView) friend.findViewById(R.id.lv_activity_traveller_detail_schedule)).getAdapter().getCount());
		// the photo fills a square area
		View photos = friend.findViewById(R.id.profile_head_img_layout);
		// The slide image is added after the layout, so the test waits for it before comparing
		// sizes.
		AppHost.idleUntil(() -> friend.findViewById(R.id.iv_profile_slide_image) != null);
		assertEquals(photos.getWidth(), photos.getHeight());
		assertEquals(photos.getHeight(), friend.findViewById(R.id.iv_profile_slide_image).getHeight());
		assertNotNull(((ImageView) friend.findViewById(R.id.iv_profile_slide_image)).getDrawable());
		friend.findViewById(R.id.btn_action).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the reason at index 1 in the report dialog, then waits for the report toast.
		shadowOf(reasons).clickOnItem(1);
		AppHost.idleUntil(() -> app.getString(R.string.TravellerDetailFriendActivity_report).equals(ShadowToast.getTextOfLatestToast()));
		// turned, the screen is built again and still shows the photo
		screen.recreate();
		// After recreate, screen.get() returns the new activity, so the lookups go through it and
		// not through friend, which still refers to the old instance.
		AppHost.idleUntil(() -> screen.get().findViewById(R.id.iv_profile_slide_image) != null
				&& ((ImageView) screen.get().findViewById(R.id.iv_profile_slide_image)).getDrawable() != null);
	}
}

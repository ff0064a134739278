/*
 * Drives the guide and traveller profile wizards page by page under Robolectric, then checks what
 * the services stored. setUp boots the app through AppHost, writes a fresh login session into the
 * preference file the activities read, and refreshes the city data so the selector lists have
 * rows. The two wizard tests first probe login to confirm the account does not exist yet. They
 * then click through every page, wait for the wizard to finish and open the portal, and read the
 * new server id back from the session. The stored profile is then compared with what was entered.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user builds a guide or a traveller profile, page by page, and lands in the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {
	private Application app;
	private SharedPreferences session;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// The nanosecond suffix makes the id unique on each run, so the login probe meets an
		// account no earlier test has created.
		String facebookId = "fb" + System.nanoTime();
		// Mode 0 is Context.MODE_PRIVATE; the activities read this same file, so these values act
		// as the logged-in user's details.
		session = app.getSharedPreferences("loginSessionVentouraSharedReference", 0);
		// commit() writes synchronously, so the session is stored before any activity is built and
		// reads it.
		session.edit().putString("userFacebookId", facebookId).putString("facebookAccessToken", "fb-token-" + facebookId)
				.putString("userFirstName", "Gina").putString("userLastName", "Rossi").putString("userBirthday", "04/12/1988")
				.putString("userEmail", "gina@mail.example").commit();
		// Runs before any wizard is built, so the city data the selector lists show is in place
		// when a test clicks their first row.
		ServiceProvider.getCityService(app).checkUpDateCity(0);
	}

	/**
	 * Advances the wizard one page; the tests count these calls to reach the pager index they
	 * assert.
	 */
	private void next(GuideProfileInitializeActivity init) {
		init.findViewById(R.id.next_button).performClick();
	}

	@Test
	public void guideProfileWizardOpensGuidePortal() throws Exception {
		// The role is stored before the probe and the wizard run, which both rely on the session.
		session.edit().putInt("userRole", UserRole.GUIDE.getNumVal()).commit();
		// -1 from the probe means the token belongs to no known user yet, the precondition for a
		// first-time profile.
		assertEquals(-1, ServiceProvider.getAuthenticationService(app).userLoginProbe(session.getString("facebookAccessToken", ""), UserRole.GUIDE));
		GuideProfileInitializeActivity init = Robolectric.buildActivity(GuideProfileInitializeActivity.class).setup().get();

		// Page 0: open the city list and pick its first row.
		init.findViewById(R.id.select_button).performClick();
		((ListView) init.findViewById(R.id.lv_city_selector)).performItemClick(null, 0, 0);
		next(init);
		init.findViewById(R.id.select_button).performClick();
		((ListView) init.findViewById(R.id.lv_tour_type_selector)).performItemClick(null, 2, 2);
		next(init);
		// Price, payment and time are accepted with their defaults (open the panel, press done,
		// move on), covering pages 2 to 4.
		for (int panel : new int[] {R.id.price_selector_layout, R.id.payment_selector_layout, R.id.time_selector_layout}) {
			init.findViewById(R.id.select_button).performClick();
			init.findViewById(panel).findViewById(R.id.done_button).performClick();
			next(init);
		}
		// Attractions and biography take typed text; the ternary picks the text for each panel,
		// and the child at index 1 of the input's parent is clicked to add it.
		for (SlidingPanel panel : new SlidingPanel[] {init.attractionsPanel, init.aboutMePanel}) {
			init.findViewById(R.id.redo_button).performClick();
			panel.input.setText(panel == init.attractionsPanel ? "Old town walk" : "I show you the hidden corners.");
			((ViewGroup) panel.input.getParent()).getChildAt(1).performClick();
			next(init);
		}
		// Seven next() calls so far put the pager on index 7; three more move through the
		// remaining pages, and the last makes the activity finish.
		assertEquals(7, init.pager.getCurrentItem());
		next(init);
		next(init);
		next(init);
		// Submission does not complete inline, so the test waits for finish() before asking which
		// activity was started.
		AppHost.idleUntil(() -> init.isFinishing());
		AppHost.next(init, GuidePortalActivity.class);

		// The wizard writes the server id into the session; the -1 default makes the > 0 check
		// fail if nothing was written.
		long guideId = session.getLong("userIdInServer", -1);
		assertTrue(guideId > 0);
		JSONGuideProfile guide = ServiceProvider.getGuideService(app).getGuideProfileByIdFromDB(guideId);
		assertEquals("Gina", guide.getGuideFirstname());
		assertEquals(2, guide.getTourType());
		assertEquals("I show you the hidden corners.", guide.getTextBiography());
		assertEquals("Old town walk", guide.getAttractions().get(0).getAttractionName());
	}

	@Test
	public void cityNotListedSuggestsPlacesFromAutocomplete() throws Exception {
		// Needs no role or probe, since it only opens the city-not-here dialog.
		GuideProfileInitializeActivity init = Robolectric.buildActivity(GuideProfileInitializeActivity.class).setup().get();
		init.findViewById(R.id.btn_activity_guide_profile_initialize_city_not_here).performClick();
		// The dialog's content view holds the inflated layout as child 0, and its child 0 is the
		// autocomplete field.
		ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		AutoCompleteTextView input = (AutoCompleteTextView) dialog.getChildAt(0);
		input.setText("Lyo");
		// Suggestions arrive asynchronously, so the test waits until the adapter holds exactly one
		// entry for the typed prefix.
		AppHost.idleUntil(() -> input.getAdapter() != null && input.getAdapter().getCount() == 1);
		assertEquals("Lyon, France", input.getAdapter().getItem(0));
	}

	@Test
	public void travellerProfileWithTripOpensTravellerPortal() throws Exception {
		session.edit().putInt("userRole", UserRole.TRAVELLER.getNumVal()).commit();
		assertEquals(-1, ServiceProvider.getAuthenticationService(app).userLoginProbe(session.getString("facebookAccessToken", ""), UserRole.TRAVELLER));
		TravellerProfileInitializeActivity init = Robolectric.buildActivity(TravellerProfileInitializeActivity.class).setup().get();

		init.findViewById(R.id.select_button).performClick();
		((ListView) init.findViewById(R.id.country_selector_layout).findViewById(R.id.lv_city_selector)).performItemClick(null, 1, 1);
		init.findViewById(R.id.next_button).performClick();
		init.findViewById(R.id.select_button).performClick();
		// city_button opens the city list inside the trip panel; row 0 becomes the trip's city,
		// and done adds exactly one schedule.
		init.findViewById(R.id.city_button).performClick();
		((ListView) init.findViewById(R.id.city_selector_layout).findViewById(R.id.lv_city_selector)).performItemClick(null, 0, 0);
		init.findViewById(R.id.trip_create_layout).findViewById(R.id.done_button).performClick();
		assertEquals(1, init.schedules.size());
		// Four further next clicks pass the remaining pages, and the last makes the activity
		// finish.
		for (int page = 1; page <= 4; page++) {
			init.findViewById(R.id.next_button).performClick();
		}
		AppHost.idleUntil(() -> init.isFinishing());
		AppHost.next(init, TravellerPortalActivity.class);

		long travellerId = session.getLong("userIdInServer", -1);
		assertTrue(travellerId > 0);
		// The chosen country's id must match the stored profile, with exactly one gallery image
		// and one upcoming trip stored alongside it.
		assertEquals(init.country.getId(), ServiceProvider.getTravellerService(app).getTravellerProfileByIdFromDB(travellerId).getCountry());
		assertEquals(1, ServiceProvider.getTravellerService(app).getTravellerGalleryImagesFromDB(travellerId).size());
		assertEquals(1, ServiceProvider.getTravellerBookingScheduleService(app).getTravellerUpcomingScheduleListFromDB(travellerId).getTravellerScheduleList().size());
	}
}

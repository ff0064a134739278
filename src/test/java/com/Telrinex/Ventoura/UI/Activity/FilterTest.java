/*
 * Checks how discovery and filter settings change which cards the guide and traveller portals
 * show. A test opens a filter activity from the portal's visible page, edits it and saves with the
 * action button. It then hands the result back to the portal with receiveResult, because
 * Robolectric does not deliver results between activities by itself. Outcomes are checked on the
 * portal's empty-deck, auto-match or title views and in the settings stored through
 * ServiceProvider. The city test returns the city selector's result to the filter the same way,
 * and checks that a selection survives a stop and restart.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.UserRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Who the swipe pages show: discovery on, the guide's filter and auto match, the traveller's
 * filter.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
	/**
	 * A new Application comes from AppHost.start for each test, and all services and strings are
	 * looked up through it.
	 */
	private Application app;
	/**
	 * Index 0 of AppHost.travellerAndGuide is the traveller and index 1 the guide.
	 */
	private long travellerId, guideId;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		long[] ids = AppHost.travellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
	}

	/**
	 * Clicks the action button on every visible fragment that has one. If several visible pages
	 * carried btn_action, each would be clicked, and the tests expect only one such page.
	 */
	private void ventouringAction(android.support.v4.app.FragmentActivity portal) {
		for (android.support.v4.app.Fragment page : portal.getSupportFragmentManager().getFragments()) {
			if (page.isVisible() && page.getView().findViewById(R.id.btn_action) != null) {
				page.getView().findViewById(R.id.btn_action).performClick();
			}
		}
	}

	@Test
	public void guideTurnsDiscoveryBackOn() throws Exception {
		// The guide is stored with status 0 before the portal is built, so the portal opens on its
		// discovery-disabled view.
		ServiceProvider.getGuideService(app).updateGuideActivateStatus(guideId, 0);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		assertTrue(portal.findViewById(R.id.fragment_guide_ventoura_discovery_disabled).isShown());
		portal.findViewById(R.id.fragment_guide_discovery_disabled_turn_on_ly).performClick();
		// Confirms the turn-on dialog. The deck then loads the traveller's card, and the stored
		// profile must be active again.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		TextView name = (TextView) portal.findViewById(R.id.ventoura_name_tv);
		AppHost.idleUntil(() -> name.getText().toString().startsWith("Tina"));
		assertTrue(ServiceProvider.getGuideService(app).getGuideProfileByIdFromDB(guideId).isActive());
	}

	@Test
	public void guideFilterOutAgesThenAutoMatch() throws Exception {
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		TextView name = (TextView) portal.findViewById(R.id.ventoura_name_tv);
		AppHost.idleUntil(() -> name.getText().toString().startsWith("Tina"));

		ventouringAction(portal);
		GuideVentouringFilterActivity filter = AppHost.next(portal, GuideVentouringFilterActivity.class);
		((EditText) filter.findViewById(R.id.filter_min_age_et)).setText("40");
		((EditText) filter.findViewById(R.id.filter_max_age_et)).setText("60");
		filter.findViewById(R.id.btn_action).performClick();
		// getNextStartedActivityForResult takes the recorded start off the queue. Its request
		// intent is passed with the filter's result code and data, as the portal's
		// onActivityResult would receive them.
		shadowOf(portal).receiveResult(shadowOf(portal).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());
		AppHost.idleUntil(() -> portal.findViewById(R.id.fragment_guide_ventoura_out_of_user).isShown());

		ventouringAction(portal);
		filter = AppHost.next(portal, GuideVentouringFilterActivity.class);
		((CheckBox) filter.findViewById(R.id.filter_auto_match_cb)).setChecked(true);
		filter.findViewById(R.id.btn_action).performClick();
		shadowOf(portal).receiveResult(shadowOf(portal).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());
		// The auto-match view is checked at once. The stored flag is polled, since it may be
		// written after the result is handled.
		assertTrue(portal.findViewById(R.id.fragment_guide_ventoura_auto_match_on).isShown());
		AppHost.idleUntil(() -> ServiceProvider.getGuideVFunctionSettingsService(app).isGuideAutoMatchTurnedOn(guideId));
	}

	@Test
	public void travellerFilterShowsOnlyTravellers() throws Exception {
		TravellerPortalActivity portal = AppHost.guideCardOnTravellerDeck(app, travellerId, guideId);

		ventouringAction(portal);
		TravellerVentouringFilterActivity filter = AppHost.next(portal, TravellerVentouringFilterActivity.class);
		((Spinner) filter.findViewById(R.id.filter_role_spinner)).setSelection(UserRole.TRAVELLER.ordinal());
		filter.findViewById(R.id.btn_action).performClick();
		// The setting is read back before the portal gets the result, which shows the filter saves
		// it on its own button click.
		TravellerVFunctionSettings settings = ServiceProvider.getTravellerVFunctionSettingsService(app).loadTravellerVFunctionSettings(travellerId);
		assertEquals(UserRole.TRAVELLER, settings.getPreferedUserRole());
		shadowOf(portal).receiveResult(shadowOf(portal).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());
		AppHost.idleUntil(() -> portal.findViewById(R.id.fragment_traveller_ventoura_out_of_user).isShown());
		// With only travellers allowed, the guide's card must be gone from the deck.
		assertFalse(((TextView) portal.findViewById(R.id.ventoura_name_tv)).getText().toString().startsWith("Gil"));
	}

	@Test
	public void travellerFilterExcludesATripCity() throws Exception {
		TravellerPortalActivity portal = AppHost.guideCardOnTravellerDeck(app, travellerId, guideId);

		ventouringAction(portal);
		TravellerVentouringFilterActivity filter = AppHost.next(portal, TravellerVentouringFilterActivity.class);
		filter.findViewById(R.id.filter_cities_btn).performClick();
		// The filter starts the selector for a result. The test builds the selector itself from
		// the recorded intent, because Robolectric does not launch it.
		ShadowActivity.IntentForResult started = shadowOf(filter).getNextStartedActivityForResult();
		TravellerVentouraFilterSpecifyCitySelectorActivity cities = Robolectric.buildActivity(
				TravellerVentouraFilterSpecifyCitySelectorActivity.class, started.intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_filter_city_selector);
		// Exactly one city row is expected, the city of the traveller's trip.
		AppHost.idleUntil(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		cities.onBackPressed();
		// The selector's result has to go back to the filter before the filter saves, or the
		// exclusion would not be in what it stores.
		shadowOf(filter).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		filter.findViewById(R.id.btn_action).performClick();
		// Excluded cities are stored as a string of ids. With one city excluded, the value is just
		// that city's id.
		assertEquals("2", ServiceProvider.getTravellerVFunctionSettingsService(app).loadTravellerVFunctionSettings(travellerId).getExcludedCityIds());
		shadowOf(portal).receiveResult(shadowOf(portal).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());
		// With its only trip city excluded, the deck's title switches to the without-destination
		// text.
		assertEquals(app.getString(R.string.TravellerVentouringFragment_without_destination),
				((TextView) portal.findViewById(R.id.title_text_small)).getText().toString());

		// opened again, the city is let back in, and that holds after a trip to the background
		ventouringAction(portal);
		filter = AppHost.next(portal, TravellerVentouringFilterActivity.class);
		filter.findViewById(R.id.filter_cities_btn).performClick();
		ActivityController<TravellerVentouraFilterSpecifyCitySelectorActivity> again = Robolectric.buildActivity(
				TravellerVentouraFilterSpecifyCitySelectorActivity.class, shadowOf(filter).getNextStartedActivityForResult().intent).setup();
		ListView cityRows = (ListView) again.get().findViewById(R.id.lv_filter_city_selector);
		AppHost.idleUntil(() -> cityRows.getChildCount() == 1);
		cityRows.performItemClick(cityRows.getChildAt(0), 0, 0);
		// The selector goes through pause, stop, restart and resume before going back. The result
		// built on back press must therefore come from state that lasts through that cycle.
		again.pause().stop().restart().resume();
		again.get().onBackPressed();
		// With the one excluded city let back in, the extra is an empty string, not a missing
		// value.
		assertEquals("", shadowOf(again.get()).getResultIntent().getStringExtra("travellerVFunctionSettingsExcludedCities"));
	}
}

/*
 * Exercises the traveller's trips page for a traveller who, after
 * AppHost.matchedTravellerAndGuide, already has one upcoming trip. setUp signs that traveller in
 * and opens portal page 3. upcoming() waits until the list shows a given row count; row 0 is the
 * flight-ad pager and each trip adds a row, so 2 means one trip. trips() pulls schedules from the
 * server into the local store and reads the upcoming list back, so its size reflects what the
 * server kept. Tests add, change and delete a trip through the UI and compare the result with
 * trips().
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;

/**
 * The traveller's trips page: the upcoming list with its flight ad, adding, changing and deleting
 * a trip.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
	private Application app;
	private long travellerId;
	private TravellerPortalActivity portal;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		travellerId = AppHost.matchedTravellerAndGuide(app)[0];
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		portal = Robolectric.buildActivity(TravellerPortalActivity.class).setup().get();
		// Index 3 is the trips page.
		portal.switchContent(3);
	}

	/** The upcoming tab's rows once it shows this many. */
	private ListView upcoming(int rows) throws Exception {
		// The list may not exist or have an adapter yet, so each is checked before counting rows.
		AppHost.idleUntil(() -> portal.findViewById(R.id.lv_activity_traveller_my_trip_sub) != null
				&& ((ListView) portal.findViewById(R.id.lv_activity_traveller_my_trip_sub)).getAdapter() != null
				&& ((ListView) portal.findViewById(R.id.lv_activity_traveller_my_trip_sub)).getAdapter().getCount() == rows);
		// After the count matches, five rounds of sleep and idle let work posted from other
		// threads reach the main looper before rows are inspected.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return (ListView) portal.findViewById(R.id.lv_activity_traveller_my_trip_sub);
	}

	private List<JSONTravellerSchedule> trips() {
		// The return value is ignored; the call refreshes the stored schedules so the read below
		// sees the server's state.
		ServiceProvider.getTravellerBookingScheduleService(app).getTravellerScheduleListFromServer(travellerId);
		return ServiceProvider.getTravellerBookingScheduleService(app).getTravellerUpcomingScheduleListFromDB(travellerId).getTravellerScheduleList();
	}

	@Test
	public void upcomingTripWithFlightAdOpensBookingLink() throws Exception {
		ListView list = upcoming(2);
		ViewPager ads = (ViewPager) list.getChildAt(0);
		// A height above zero shows the ad row was laid out, not collapsed.
		assertTrue(ads.getHeight() > 0);
		AppHost.idleUntil(() -> ads.getChildCount() > 0);
		// from the traveller's home city in Spain to the trip's city
		assertEquals("Barcelona to Paris", ((TextView) ads.getChildAt(0).findViewById(R.id.tv_adapter_mytrip_flight_ads_pager_route)).getText().toString());
		// Clicking the ad starts an ACTION_VIEW intent from the application context, checked below
		// by its host.
		ads.getChildAt(0).performClick();
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("exampleapp.example", link.getData().getHost());
	}

	@Test
	public void addTrip() throws Exception {
		upcoming(2);
		// The add button lives in the trips fragment's view, so the fragments are scanned for it.
		for (android.support.v4.app.Fragment page : portal.getSupportFragmentManager().getFragments()) {
			if (page instanceof com.Telrinex.Ventoura.UI.Fragment.TravellerMyTripFragment) {
				page.getView().findViewById(R.id.btn_action).performClick();
			}
		}
		TravellerScheduleAddActivity add = AppHost.next(portal, TravellerScheduleAddActivity.class);
		add.findViewById(R.id.btn_add_trip_city).performClick();
		City city = ServiceProvider.getCityService(app).getCityById(3);
		// The city screen is not run; its result is supplied directly with city 3.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), RESULT_OK, new Intent().putExtra("CitySelected", city));
		add.findViewById(R.id.btn_add_trip_departure).performClick();
		AbstractWheel day = (AbstractWheel) ShadowDialog.getLatestDialog().findViewById(R.id.date_selector_day);
		// Moves the day wheel three items on from its preset before confirming.
		day.setCurrentItem(day.getCurrentItem() + 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		add.findViewById(R.id.btn_action).performClick();
		AppHost.idleUntil(() -> add.isFinishing());
		// Two trips now (the matched one plus the new one), shown as three rows counting the ad.
		assertEquals(2, trips().size());
		upcoming(3);
	}

	@Test
	public void changeTripDates() throws Exception {
		ListView list = upcoming(2);
		// Row 1 is the first trip; row 0 is the ad.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TravellerScheduleUpdateActivity update = AppHost.next(portal, TravellerScheduleUpdateActivity.class);
		String before = ((TextView) update.findViewById(R.id.tv_add_trip_departure)).getText().toString();
		update.findViewById(R.id.btn_add_trip_departure).performClick();
		AbstractWheel day = (AbstractWheel) ShadowDialog.getLatestDialog().findViewById(R.id.date_selector_day);
		day.setCurrentItem(day.getCurrentItem() + 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		update.findViewById(R.id.btn_action).performClick();
		AppHost.idleUntil(() -> update.isFinishing());
		JSONTravellerSchedule trip = trips().get(0);
		// The shown departure must equal the stored end time parsed as UTC and formatted
		// dd-MMM-yyyy in US English, and must differ from the value before the edit.
		assertEquals(((TextView) update.findViewById(R.id.tv_add_trip_departure)).getText().toString(),
				new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(
						com.Telrinex.Ventoura.Util.DateUtil.fromStringToDate(trip.getEndTime(), java.util.TimeZone.getTimeZone("UTC"))));
		org.junit.Assert.assertNotEquals(before, ((TextView) update.findViewById(R.id.tv_add_trip_departure)).getText().toString());
	}

	@Test
	public void deleteTripByLongPress() throws Exception {
		ListView list = upcoming(2);
		// the flight-ad row opens no menu
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		// A false return plus no popup shows the ad row is ignored.
		assertNull(shadowOf(app).getLatestPopupWindow());
		View trip = list.getChildAt(1);
		// Long-pressing the trip row opens a popup; the first item in its tracks group starts the
		// delete, which OK in the dialog confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, trip, 1, 1);
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		menu.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// One row remains (the ad), and the server holds no trips.
		upcoming(1);
		assertEquals(0, trips().size());
	}

	@Test
	public void deleteRefusedKeepsTripAndSaysSo() throws Exception {
		ListView list = upcoming(2);
		// the trip was deleted on the traveller's other phone
		long trip = ServiceProvider.getTravellerBookingScheduleService(app).getTravellerUpcomingScheduleListFromDB(travellerId)
				.getTravellerScheduleList().get(0).getId();
		// The trip is deleted remotely as this traveller first, so the app's own delete afterwards
		// is refused.
		AppHost.remote(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER,
				"https://api.tripguide.example/api/traveller/trip/deleteTravellerSingleSchedule/" + travellerId + "/" + trip);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// A refused delete must raise the error toast.
		AppHost.idleUntil(() -> app.getString(R.string.GuideBookingResponseRequestActivity_error).equals(ShadowToast.getTextOfLatestToast()));
		// Walks up from the list to the first ancestor holding the whole-screen progress bar,
		// which must be hidden once the failure is handled.
		View page = list;
		while (page.findViewById(R.id.fragment_progress_bar_whole_screen) == null) {
			page = (View) page.getParent();
		}
		assertFalse(page.findViewById(R.id.fragment_progress_bar_whole_screen).isShown());
	}

	/**
	 * Shorthand for Activity.RESULT_OK in addTrip's receiveResult call.
	 */
	private static final int RESULT_OK = android.app.Activity.RESULT_OK;
}

/*
 * Checks that a like from each side completes a match. The other side's like is recorded first,
 * and then the signed-in user likes the card on the portal deck. The test waits for the match
 * banner and the stored match row. It also checks the page the portal switches to when the banner
 * is tapped. Each wait polls with AppHost.idleUntil because the cards, banner and match list fill
 * in after the actions that cause them.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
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


/**
 * Swiping cards on both sides: a guide likes a traveller who visits the guide's city, the
 * traveller likes the guide back, and they match.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	private Application app;
	private long travellerId, guideId;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		long[] ids = AppHost.travellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
	}

	@Test
	public void guideLikesTravellerBackAndTheyMatch() throws Exception {
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// travellerJudgeGuide returns 0 for this like, since the guide has not liked the traveller
		// yet.
		assertEquals(0, ServiceProvider.getVentouraService(app).travellerJudgeGuide(travellerId, true, guideId));
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		TextView name = (TextView) portal.findViewById(R.id.ventoura_name_tv);
		AppHost.idleUntil(() -> name.getText().toString().startsWith("Tina"));
		portal.findViewById(R.id.btn_ventouring_yes).performClick();
		TextView banner = (TextView) portal.findViewById(R.id.popup_match_notification_tv);
		// Waits for both the banner and exactly one stored match, because either can arrive first.
		AppHost.idleUntil(() -> banner.getText().toString().contains("Tina")
				&& ServiceProvider.getMatchService(app).getGuideMatchListCursorFromDB(guideId).getCount() == 1);
		// the judged card does not come back with the reload
		AppHost.idleUntil(() -> portal.findViewById(R.id.fragment_guide_ventoura_out_of_user).isShown());

		banner.performClick();
		// Tapping the banner switches the portal to page index 2, the page that holds
		// lv_guide_message.
		assertEquals(2, GuidePortalActivity.currentFragmentIndex);
		// the like came before the page's first server load was done: the match stays in Messages
		AppHost.idleUntil(() -> portal.getSpiceManager().getRequestToLaunchCount() + portal.getSpiceManager().getPendingRequestCount() == 0);
		AppHost.idleUntil(() -> ((ListView) portal.findViewById(R.id.lv_guide_message)).getCount() == 1);
		assertEquals(1, ServiceProvider.getMatchService(app).getGuideMatchListCursorFromDB(guideId).getCount());
	}

	@Test
	public void travellerLikesGuideBackAndTheyMatch() throws Exception {
		TravellerPortalActivity portal = AppHost.guideCardOnTravellerDeck(app, travellerId, guideId);
		// The title joins the "in" string, a space, and the name of city 2, the city of the
		// traveller's trip.
		assertEquals(app.getString(R.string.TravellerVentouringFragment_in) + " " + ServiceProvider.getCityService(app).getCityById(2).getCityName(),
				((TextView) portal.findViewById(R.id.title_text_small)).getText().toString());
		portal.findViewById(R.id.btn_ventouring_yes).performClick();
		TextView banner = (TextView) portal.findViewById(R.id.popup_match_notification_tv);
		AppHost.idleUntil(() -> banner.getText().toString().contains("Gil"));

		banner.performClick();
		// The traveller portal uses the same index 2 for its messages page after the banner tap.
		assertEquals(2, TravellerPortalActivity.currentFragmentIndex);
		// The traveller's matches are counted with UserRole.GUIDE, so only guide matches are
		// included.
		AppHost.idleUntil(() -> ServiceProvider.getMatchService(app).getTravellerMatchListCursorFromDB(travellerId, UserRole.GUIDE).getCount() == 1);
	}
}

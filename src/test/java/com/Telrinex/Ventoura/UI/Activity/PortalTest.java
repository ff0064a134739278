/*
 * Tests both portals' left menus, with a traveller and a guide already matched in setUp. A second
 * XMPP connection logs in with the other user's stored IM password and sends a chat message. The
 * test then waits for the unread count in the chat history service, a system notification titled
 * with the sender, and a badge on the menu's second row. Opening the conversation and then pausing
 * and resuming the portal must clear that badge. The list helper searches the fragment tree level
 * by level, so it finds lists in nested tab fragments as well as in top-level pages.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.GuideLeftMenuFragment;
import com.Telrinex.Ventoura.UI.Fragment.LocalMatchesFragment;
import com.Telrinex.Ventoura.UI.Fragment.MenuFragment;
import com.Telrinex.Ventoura.config.AppConfig;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The portals' left menus: the user's name, the pages, and the unread badge after a message that
 * came while its chat was closed (stored, notified).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
	private Application app;
	/**
	 * Index 0 of AppHost.matchedTravellerAndGuide is the traveller and index 1 the guide, already
	 * matched.
	 */
	private long travellerId, guideId;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		long[] ids = AppHost.matchedTravellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
	}

	/** The other user's phone sends a chat message to this one. */
	private void messageFrom(String account, String password, String to) throws Exception {
		// Opens a separate connection with the app's IM host, port and domain, so the message
		// comes from another session. The recipient's address is the account name joined to the IM
		// domain.
		AbstractXMPPConnection phone = ServiceProvider.getImService(app).getConnection(AppConfig.IM_HOST, AppConfig.IM_PORT,
				AppConfig.IM_DOMAIN, account, password);
		phone.login();
		ServiceProvider.getImService(app).sendMessage(phone, to + "@" + AppConfig.IM_DOMAIN, "Hello there", null, null);
	}

	/** The list of the portal's fragment of that class: a page, the menu, or a page's tab. */
	private static ListView list(android.support.v4.app.FragmentActivity portal, Class<? extends Fragment> fragmentClass, int listId) {
		// The list grows while it is walked, because each visited fragment's children are
		// appended. The loop therefore covers nested fragments one level at a time. A matching
		// fragment whose view is null is passed over, and its children are still searched. A null
		// return means no fragment of that class has a view.
		List<Fragment> fragments = new ArrayList<Fragment>(portal.getSupportFragmentManager().getFragments());
		for (int i = 0; i < fragments.size(); i++) {
			if (fragmentClass.isInstance(fragments.get(i)) && fragments.get(i).getView() != null) {
				return (ListView) fragments.get(i).getView().findViewById(listId);
			}
			fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
		}
		return null;
	}

	@Test
	public void guideMenuBadgesUnreadMessageAndOpensPages() throws Exception {
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// Signing the traveller in first leaves that traveller's IM password in the session. It is
		// read here, before the guide's sign-in replaces it.
		String travellerPassword = app.getSharedPreferences("loginSessionVentouraSharedReference", 0).getString("imPassword", "");
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		ActivityController<GuidePortalActivity> controller = Robolectric.buildActivity(GuidePortalActivity.class).setup();
		GuidePortalActivity portal = controller.get();
		ServiceProvider.getMatchService(app).getGuideMatchListFromServer(guideId);
		AppHost.startChat(app);
		assertEquals("Gil", ((TextView) portal.findViewById(R.id.row_text)).getText().toString());

		// IM accounts are t_ or g_ followed by the user id, and here the traveller messages the
		// guide.
		messageFrom("t_" + travellerId, travellerPassword, "g_" + guideId);
		AppHost.idleUntil(() -> ServiceProvider.getChattingHistoryService(app).getNumberOfAllUnreadMessage(guideId, UserRole.GUIDE.getNumVal()) == 1);
		AppHost.idleUntil(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
				.stream().anyMatch(n -> "Tina sent a message".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
		ListView rows = list(portal, GuideLeftMenuFragment.class, android.R.id.list);
		// Row 1 of the menu is the messages entry, and its badge must read 1 for the single unread
		// message.
		AppHost.idleUntil(() -> rows.getChildCount() >= 2
				&& "1".equals(((TextView) rows.getChildAt(1).findViewById(R.id.row_unread_tv)).getText().toString()));

		// the conversation opened marks the message read: the badge goes once the portal is back
		portal.switchContent(2);
		ListView matches = (ListView) portal.findViewById(R.id.lv_guide_message);
		AppHost.idleUntil(() -> matches.getChildCount() == 1);
		// The cursor shown before the chat opens is kept, so the test can check that it is
		// replaced and closed after the reload.
		Cursor shown = ((CursorAdapter) matches.getAdapter()).getCursor();
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		AppHost.next(portal, GuideConversationActivity.class);
		// Pausing and resuming the portal is what triggers the badge and list reload checked
		// below.
		controller.pause().resume();
		AppHost.idleUntil(() -> rows.getChildAt(1).findViewById(R.id.row_unread_tv).getVisibility() != View.VISIBLE);
		// the list reloaded on return and closed the rows it showed before
		AppHost.idleUntil(() -> ((CursorAdapter) matches.getAdapter()).getCursor() != shown);
		assertTrue(shown.isClosed());
		// A click on row 2, with no view passed, must open page index 3.
		rows.performItemClick(null, 2, 2);
		assertEquals(3, GuidePortalActivity.currentFragmentIndex);
		// the menu's photo opens the profile
		((DrawerLayout) portal.findViewById(R.id.portal_drawer)).openDrawer(Gravity.START, false);
		// Runs the main looper so the drawer has finished opening before its photo is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		AppHost.tap(portal.findViewById(R.id.menu_profile_rounded_img));
		assertEquals(0, GuidePortalActivity.currentFragmentIndex);
	}

	@Test
	public void travellerMenuBadgesUnreadMessageAndOpensPages() throws Exception {
		// Before any sign-in here, the session holds the IM password left by setUp, which this
		// test uses for the guide.
		String guidePassword = app.getSharedPreferences("loginSessionVentouraSharedReference", 0).getString("imPassword", "");
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		ActivityController<TravellerPortalActivity> controller = Robolectric.buildActivity(TravellerPortalActivity.class).setup();
		TravellerPortalActivity portal = controller.get();
		ServiceProvider.getMatchService(app).getTravellerMatchListFromServer(travellerId);
		AppHost.startChat(app);

		// the app goes to the background on the messages page: the message is notified
		portal.switchContent(2);
		// The locals tab is a nested fragment, so the test waits for it to exist and show its
		// single match before reading it.
		AppHost.idleUntil(() -> list(portal, LocalMatchesFragment.class, R.id.lv_activity_traveller_message_sub) != null
				&& list(portal, LocalMatchesFragment.class, R.id.lv_activity_traveller_message_sub).getChildCount() == 1);
		ListView locals = list(portal, LocalMatchesFragment.class, R.id.lv_activity_traveller_message_sub);
		// Pausing the portal sends the app to the background, so the incoming message is expected
		// to raise a notification.
		controller.pause();
		messageFrom("g_" + guideId, guidePassword, "t_" + travellerId);
		AppHost.idleUntil(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
				.stream().anyMatch(n -> "Gil sent a message".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
		controller.resume();
		// back in front, the locals tab shows the stored message's unread count
		AppHost.idleUntil(() -> "1".equals(((TextView) locals.getChildAt(0).findViewById(R.id.tv_message_unread_number_tips)).getText().toString()));
		ListView rows = list(portal, MenuFragment.class, android.R.id.list);
		AppHost.idleUntil(() -> rows.getChildCount() >= 2
				&& "1".equals(((TextView) rows.getChildAt(1).findViewById(R.id.row_unread_tv)).getText().toString()));
		assertEquals("Tina", ((TextView) portal.findViewById(R.id.row_text)).getText().toString());

		// the message read, the badge goes while the portal stays open
		locals.performItemClick(locals.getChildAt(0), 0, 0);
		AppHost.next(portal, TravellerConversationActivity.class);
		// As on the guide side, pausing and resuming the portal after the conversation opens lets
		// the menu badge refresh.
		controller.pause().resume();
		AppHost.idleUntil(() -> rows.getChildAt(1).findViewById(R.id.row_unread_tv).getVisibility() != View.VISIBLE);
		// Row 2 of the traveller menu opens page index 3, the same as on the guide menu.
		rows.performItemClick(null, 2, 2);
		assertEquals(3, TravellerPortalActivity.currentFragmentIndex);
	}
}

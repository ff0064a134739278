/*
 * Base class for the two portal screens. setUpPortal puts the menu fragment in and adds every page
 * hidden, so switchContent only has to hide one page and show another. The static
 * currentFragmentIndex tells other code which page is in front and is -1 whenever the portal is
 * paused. The menu refreshes after each showPage and whenever one of three local broadcasts
 * arrives; the receiver is removed in onDestroy.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.ShowableFragment;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.octo.android.robospice.SpiceManager;

/**
 * What both portals share: the drawer with the left menu, the pages shown one at a time, and the
 * menu, refreshed once it has its rows and whenever messages, matches or bookings change.
 */
public abstract class PortalActivity extends BaseActivity {

	/** Page shown now, while the portal is in front; -1 otherwise. */
	public static int currentFragmentIndex = -1;
	/**
	 * The last page shown. It is kept across pauses so showPage(-1) can restore
	 * currentFragmentIndex, and it is -1 before any page has been shown.
	 */
	private int shownIndex = -1;
	private ShowableFragment[] pages;
	private DrawerLayout drawer;

	/** Lays out the menu and the pages, all hidden, and starts the chat service for the role. */
	void setUpPortal(Fragment menu, ShowableFragment[] pages, UserRole role) {
		setContentView(R.layout.activity_portal);
		drawer = (DrawerLayout) findViewById(R.id.portal_drawer);
		// Reset so nothing reads an index left from an earlier portal before a page is shown.
		currentFragmentIndex = -1;
		this.pages = pages;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menu);
		for (ShowableFragment page : pages) {
			// Every page is added at once and hidden. Switching later only changes visibility, so
			// pages keep their state between switches.
			transaction.add(R.id.content_frame, page).hide(page);
		}
		transaction.commit();
		for (String action : new String[] { "INCOMING_MESSAGE_NOTICE_MESSAGE_LIST",
				"com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION",
				"com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION" }) {
			// One receiver is registered for all three actions. It stays registered until
			// onDestroy.
			LocalBroadcastManager.getInstance(this).registerReceiver(menuRefresher, new IntentFilter(action));
		}

		long userId = getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE).getLong("userIdInServer", -1L);
		// The role and the session's user id (-1 when none is stored) are passed on.
		BackgroundServiceUtils.ensureBackgroundServiceRunning(getApplicationContext(), role, userId);
	}

	/** The menu's name, picture and badges, from the local data. */
	abstract void refreshMenu();

	/** Back in front: the page asked for, or (-1) the one shown before; then the menu refreshes. */
	void showPage(int index) {
		// showPage(2) switches to page 2. showPage(-1) keeps the shown page and only restores the
		// index that onPause cleared.
		if (index >= 0) {
			switchContent(index);
		} else {
			currentFragmentIndex = shownIndex;
		}
		// once the menu has its rows
		getWindow().getDecorView().post(menuRefresh);
	}

	@Override
	protected void onPause() {
		// the page index says which page shows only while the portal is in front
		currentFragmentIndex = -1;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(menuRefresher);
		super.onDestroy();
	}

	private final Runnable menuRefresh = new Runnable() {
		@Override
		public void run() {
			refreshMenu();
		}
	};

	/** Messages, matches or bookings changed: the menu's badges follow. */
	private final BroadcastReceiver menuRefresher = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshMenu();
		}
	};

	@Override
	public SpiceManager getSpiceManager() {
		return super.getSpiceManager();
	}

	public void switchContent(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The old page is told and hidden only when a different page was shown. Showing the
		// current page again just calls its onShow again.
		if (shownIndex >= 0 && shownIndex != index) {
			pages[shownIndex].onHide();
			transaction.hide(pages[shownIndex]);
		}
		// commitNow applies the change before onShow runs, so the page is already visible when it
		// is told.
		transaction.show(pages[index]).commitNow();
		// Both indexes move together: shownIndex for the next switch and currentFragmentIndex for
		// other readers.
		currentFragmentIndex = shownIndex = index;
		pages[index].onShow();
		// Choosing a page from the drawer also closes the drawer.
		drawer.closeDrawers();
	}
}

package com.Telrinex.Ventoura.UI.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.GuideBookingsFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideLeftMenuFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideMessageFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideProfileFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideQRCodeFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideSettingsFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideVentouringFragment;
import com.Telrinex.Ventoura.UI.Fragment.ShowableFragment;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.octo.android.robospice.SpiceManager;

/**
 * The guide's home: the left menu and its pages 0 profile, 1 ventouring, 2 messages, 3 bookings,
 * 4 settings, 5 QR code.
 */
public class GuidePortalActivity extends BaseActivity {

	/** Page to show when the portal comes back to the front; -1 keeps the current one. */
	public static int portalIndex = -1;
	/** Page shown now, while the portal is in front; -1 otherwise. */
	public static int currentFragmentIndex = -1;
	private int shownIndex = -1;

	private final ShowableFragment[] pages = { new GuideProfileFragment(), new GuideVentouringFragment(),
			new GuideMessageFragment(), new GuideBookingsFragment(), new GuideSettingsFragment(),
			new GuideQRCodeFragment() };
	private GuideLeftMenuFragment menuFragment;
	private DrawerLayout drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portal);
		drawer = (DrawerLayout) findViewById(R.id.portal_drawer);
		currentFragmentIndex = -1;
		portalIndex = getIntent().getIntExtra("TO_SHOW_FRAGMENT_INDEX", 1);

		menuFragment = new GuideLeftMenuFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuFragment);
		for (ShowableFragment page : pages) {
			transaction.add(R.id.content_frame, page).hide(page);
		}
		transaction.commit();
		for (String action : new String[] { "INCOMING_MESSAGE_NOTICE_MESSAGE_LIST",
				"com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION",
				"com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION" }) {
			LocalBroadcastManager.getInstance(this).registerReceiver(menuRefresher, new IntentFilter(action));
		}

		long userId = getSharedPreferences("loginSessionVentouraSharedReference", 0).getLong("userIdInServer", -1L);
		BackgroundServiceUtils.ensureBackgroundServiceRunning(getApplicationContext(), UserRole.GUIDE, userId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		portalIndex = intent.getIntExtra("TO_SHOW_FRAGMENT_INDEX", portalIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (portalIndex >= 0) {
			switchContent(portalIndex);
			portalIndex = -1;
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
			menuFragment.refreshPortalInfo();
			menuFragment.refreshMessageBadge();
			menuFragment.refreshBookingsBadge();
		}
	};

	/** Messages, matches or bookings changed: the menu's badges follow. */
	private final BroadcastReceiver menuRefresher = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			menuRefresh.run();
		}
	};

	@Override
	public SpiceManager getSpiceManager() {
		return super.getSpiceManager();
	}

	public void switchContent(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shownIndex >= 0 && shownIndex != index) {
			pages[shownIndex].onHide();
			transaction.hide(pages[shownIndex]);
		}
		transaction.show(pages[index]).commitNow();
		currentFragmentIndex = shownIndex = index;
		pages[index].onShow();
		drawer.closeDrawers();
	}
}

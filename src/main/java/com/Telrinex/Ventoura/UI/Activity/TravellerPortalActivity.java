package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.MenuFragment;
import com.Telrinex.Ventoura.UI.Fragment.ShowableFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerMessageFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerMyTripFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerProfileFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerQRCodeFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerSettingsFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerVentouringFragment;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.octo.android.robospice.SpiceManager;

/**
 * The traveller's home: the left menu and its pages 0 profile, 1 ventouring, 2 messages, 3 trips,
 * 4 settings, 5 QR code.
 */
public class TravellerPortalActivity extends BaseActivity {

	/** Page to show when the portal comes back to the front; -1 keeps the current one. */
	public static int currentTab = -1;
	/** Page shown now. */
	public static int currentFragmentIndex = -1;
	public static int lastShownTab = -1;

	private final ShowableFragment[] pages = { new TravellerProfileFragment(), new TravellerVentouringFragment(),
			new TravellerMessageFragment(), new TravellerMyTripFragment(), new TravellerSettingsFragment(),
			new TravellerQRCodeFragment() };
	private MenuFragment menuFragment;
	private DrawerLayout drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portal);
		drawer = (DrawerLayout) findViewById(R.id.portal_drawer);
		currentFragmentIndex = -1;
		currentTab = getIntent().getIntExtra("TO_SHOW_FRAGMENT_INDEX", 1);

		menuFragment = new MenuFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuFragment);
		for (ShowableFragment page : pages) {
			transaction.add(R.id.content_frame, page).hide(page);
		}
		transaction.commit();

		long userId = getSharedPreferences("loginSessionVentouraSharedReference", 0).getLong("userIdInServer", -1L);
		BackgroundServiceUtils.ensureBackgroundServiceRunning(getApplicationContext(), UserRole.TRAVELLER, userId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		currentTab = intent.getIntExtra("TO_SHOW_FRAGMENT_INDEX", currentTab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentTab >= 0) {
			switchContent(currentTab);
			currentTab = -1;
		}
		menuFragment.refreshPortalInfo();
		menuFragment.refreshBadges();
	}

	@Override
	public SpiceManager getSpiceManager() {
		return super.getSpiceManager();
	}

	public void switchContent(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragmentIndex >= 0 && currentFragmentIndex != index) {
			pages[currentFragmentIndex].onHide();
			transaction.hide(pages[currentFragmentIndex]);
		}
		transaction.show(pages[index]).commitNow();
		currentFragmentIndex = index;
		pages[index].onShow();
		drawer.closeDrawers();
	}
}

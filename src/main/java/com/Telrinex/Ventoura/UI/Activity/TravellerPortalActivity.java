/*
 * Sets up the traveller portal with a menu fragment and six page fragments, then chooses which
 * page to show through the static currentTab. onCreate and onNewIntent read the page index from
 * the TO_SHOW_FRAGMENT_INDEX extra. onResume shows that page once and then resets currentTab to
 * -1, so later resumes keep whatever page is already current. Because currentTab is static, code
 * outside this class can also set it before the portal comes back to the front.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.MenuFragment;
import com.Telrinex.Ventoura.UI.Fragment.ShowableFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerMessageFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerMyTripFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerProfileFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerQRCodeFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerSettingsFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerVentouringFragment;

/**
 * The traveller's home: the left menu and its pages 0 profile, 1 ventouring, 2 messages, 3 trips,
 * 4 settings, 5 QR code.
 */
public class TravellerPortalActivity extends PortalActivity {

	/** Page to show when the portal comes back to the front; -1 keeps the current one. */
	public static int currentTab = -1;
	public static int lastShownTab = -1;

	private MenuFragment menuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start with no extra opens page 1.
		currentTab = getIntent().getIntExtra("TO_SHOW_FRAGMENT_INDEX", 1);
		menuFragment = new MenuFragment();
		setUpPortal(menuFragment, new ShowableFragment[] { new TravellerProfileFragment(), new TravellerVentouringFragment(),
				new TravellerMessageFragment(), new TravellerMyTripFragment(), new TravellerSettingsFragment(),
				new TravellerQRCodeFragment() }, UserRole.TRAVELLER);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// An intent without the extra leaves the pending page unchanged.
		currentTab = intent.getIntExtra("TO_SHOW_FRAGMENT_INDEX", currentTab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPage(currentTab);
		// Reset here so that only this one resume acts on the requested page.
		currentTab = -1;
	}

	@Override
	void refreshMenu() {
		menuFragment.refreshPortalInfo();
		menuFragment.refreshBadges();
	}
}

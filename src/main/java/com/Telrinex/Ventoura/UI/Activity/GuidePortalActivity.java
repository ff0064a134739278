/*
 * Builds the portal from the guide menu and six page fragments; the array order fixes the page
 * numbers. The static portalIndex carries the page to open across creation, new intents and
 * resume. onCreate takes "TO_SHOW_FRAGMENT_INDEX" or 1, and onNewIntent takes that extra or keeps
 * the pending value. onResume shows the page and then clears the value.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.GuideBookingsFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideLeftMenuFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideMessageFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideProfileFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideQRCodeFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideSettingsFragment;
import com.Telrinex.Ventoura.UI.Fragment.GuideVentouringFragment;
import com.Telrinex.Ventoura.UI.Fragment.ShowableFragment;

/**
 * The guide's home: the left menu and its pages 0 profile, 1 ventouring, 2 messages, 3 bookings,
 * 4 settings, 5 QR code.
 */
public class GuidePortalActivity extends PortalActivity {

	/** Page to show when the portal comes back to the front; -1 keeps the current one. */
	public static int portalIndex = -1;

	private GuideLeftMenuFragment menuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default of 1 opens ventouring on a fresh start.
		portalIndex = getIntent().getIntExtra("TO_SHOW_FRAGMENT_INDEX", 1);
		menuFragment = new GuideLeftMenuFragment();
		setUpPortal(menuFragment, new ShowableFragment[] { new GuideProfileFragment(), new GuideVentouringFragment(),
				new GuideMessageFragment(), new GuideBookingsFragment(), new GuideSettingsFragment(),
				new GuideQRCodeFragment() }, UserRole.GUIDE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent instead of the one that created the activity.
		setIntent(intent);
		portalIndex = intent.getIntExtra("TO_SHOW_FRAGMENT_INDEX", portalIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPage(portalIndex);
		// Cleared so later resumes, such as coming back from another screen, leave the current
		// page alone.
		portalIndex = -1;
	}

	@Override
	void refreshMenu() {
		// Refreshes the portal info and both badges on the menu fragment.
		menuFragment.refreshPortalInfo();
		menuFragment.refreshMessageBadge();
		menuFragment.refreshBookingsBadge();
	}
}

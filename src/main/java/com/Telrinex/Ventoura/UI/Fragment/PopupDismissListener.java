package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

/**
 * Dismissing the popup needs no action, so onDismiss is empty.
 */
class PopupDismissListener implements OnDismissCallback {

	PopupDismissListener(TravellerMyTripFragment2 travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
	}
	final TravellerMyTripFragment2 fragment;
	@Override
	public void onDismiss() {}
}

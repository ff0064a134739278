/*
 * Dismiss callback for the trips quick-action popup; it keeps a fragment reference but does
 * nothing when the popup closes.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

class PopupDismissListener implements OnDismissCallback {

	PopupDismissListener(TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
	}
	final TravellerPreviousTripsFragment fragment;
	@Override
	public void onDismiss() {}
}

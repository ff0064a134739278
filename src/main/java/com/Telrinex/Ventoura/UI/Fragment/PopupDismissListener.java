package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.ActionDismissListener;

/**
 * Dismissing the popup needs no action, so onDismiss is empty.
 */
class PopupDismissListener implements ActionDismissListener {

	PopupDismissListener(TravellerMyTripFragment2 travellerMyTripFragment2) {
		this.fragment = travellerMyTripFragment2;
	}
	final TravellerMyTripFragment2 fragment;
	@Override
	public void onDismiss() {}
}

/*
 * Routes the setup screen's select and redo buttons by the pager's current page. Pages 0 to 6
 * open, in order, the city, tour type, payment, time, price, highlights and about-me panels; any
 * other page does nothing. Adding or reordering pages means changing this switch to match.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

/**
 * The select and redo buttons of the guide's profile setup open the current page's panel.
 */
class PanelButtonClickListener implements View.OnClickListener {

	final GuideProfileInitializeActivity activity;

	PanelButtonClickListener(GuideProfileInitializeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.pager.getCurrentItem()) {
		case 0:
			activity.cityPanel.show();
			break;
		case 1:
			activity.tourTypePanel.show();
			break;
		case 2:
			activity.paymentPanel.show();
			break;
		case 3:
			activity.timePanel.show();
			break;
		case 4:
			activity.pricePanel.show();
			break;
		case 5:
			activity.attractionsPanel.show();
			break;
		case 6:
			activity.aboutMePanel.show();
			break;
		default:
			break;
		}
	}
}

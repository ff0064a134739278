/*
 * Confirms a decline. It clears the activity's responded flag, sends the declined-by-local booking
 * status, then closes the confirmation dialog that owns this button.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.view.View;

import com.Telrinex.Ventoura.Enum.BookingStatus;

class DeclineConfirmListener implements View.OnClickListener {
	final GuideBookingResponseClickListener owner;
	final Dialog dialog;
	
	DeclineConfirmListener(GuideBookingResponseClickListener owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.responded = false;
		owner.activity.sendBookingStatus(BookingStatus.REQUEST_DECLINED_BY_LOCAL);
		dialog.dismiss();
	}
}

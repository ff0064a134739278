/*
 * Cancel button of the decline confirmation: it only closes the dialog, leaving the booking
 * request unanswered.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.view.View;

class DeclineCancelListener implements View.OnClickListener {
	final GuideBookingResponseClickListener owner;
	final Dialog dialog;
	
	DeclineCancelListener(GuideBookingResponseClickListener owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
			dialog.dismiss();
	}
}

/*
 * Cancel button of the payment-not-set notice: it only closes the dialog, and no booking status is
 * sent.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.view.View;

class PaymentNotSetCancelListener implements View.OnClickListener {
	final GuideBookingResponseClickListener owner;
	final Dialog dialog;

	PaymentNotSetCancelListener(GuideBookingResponseClickListener owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

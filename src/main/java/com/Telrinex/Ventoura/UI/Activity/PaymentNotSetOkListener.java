/*
 * OK button of the payment-not-set notice: it also only closes the dialog, without sending any
 * booking status.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.view.View;

class PaymentNotSetOkListener implements View.OnClickListener {
	final GuideBookingResponseClickListener owner;
	final Dialog dialog;

	PaymentNotSetOkListener(GuideBookingResponseClickListener owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

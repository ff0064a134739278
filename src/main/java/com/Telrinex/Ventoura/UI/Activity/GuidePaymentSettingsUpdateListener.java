/*
 * Handles the result of saving the guide's PayPal email. On true it switches the screen from the
 * email form to the payouts section showing activity.paypalEmail. False and failure show the same
 * error toast.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuidePaymentSettingsUpdateListener implements RequestListener<Boolean> {

	final GuidePaymentSettingsActivity activity;
	
	GuidePaymentSettingsUpdateListener(GuidePaymentSettingsActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		activity.hideProgressDialog();
		Toast.makeText(activity, "Error happened when updating paypal email.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(Boolean success) {
		if (success) {
			Toast.makeText(activity, "Your paypal email was updated successfully.", Toast.LENGTH_SHORT).show();
			activity.payoutsSection.setVisibility(View.VISIBLE);
			// The text takes activity.paypalEmail as it is when the callback runs, placed after a
			// line break and "account: ".
			activity.payoutsText.setText("Your payouts are set for the PayPal\naccount: " + activity.paypalEmail);
			activity.emailSection.setVisibility(View.GONE);
		} else {
			Toast.makeText(activity, "Error happened when updating paypal email.", Toast.LENGTH_SHORT).show();
		}
		// The progress dialog is hidden on both success branches; failure hides it before its
		// toast.
		activity.hideProgressDialog();
	}

	
}

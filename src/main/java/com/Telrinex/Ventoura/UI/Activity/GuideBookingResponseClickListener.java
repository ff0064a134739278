/*
 * Handles the accept and refuse buttons of the guide's booking response screen, switching on the
 * clicked view's id. Accept reads the guide's stored profile; if it has a usable payment route it
 * sets responded and sends the accepted-by-local status, otherwise it shows a notice dialog whose
 * two buttons only dismiss it. Refuse shows a confirmation dialog whose confirm button sends the
 * decline through DeclineConfirmListener and whose cancel button just closes it.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;

class GuideBookingResponseClickListener implements View.OnClickListener {
 
	final GuideBookingResponseRequestActivity activity;

	GuideBookingResponseClickListener (GuideBookingResponseRequestActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons reach default and do nothing.
		switch(v.getId()) {
			case R.id.guide_accept_btn:
				// Accepting needs a payment route. A cash guide accepts at once. Otherwise the
				// stored profile needs an email longer than two characters; with no stored
				// profile the payment is not set.
				JSONGuideProfile guideProfile = ServiceProvider.getGuideService(activity).getGuideProfileByIdFromDB(activity.booking.getGuideId());
				if(guideProfile != null && guideProfile.getPaymentMethod() == PaymentMethod.CASH) {
					activity.responded = true;
					activity.sendBookingStatus(BookingStatus.REQUEST_ACCEPTED_BY_LOCAL);
				}
				else if(guideProfile != null && guideProfile.getEmail()!= null && guideProfile.getEmail().length()> 2) {
					activity.responded = true;
					activity.sendBookingStatus(BookingStatus.REQUEST_ACCEPTED_BY_LOCAL);
				}
				else {
					// The notice reuses the confirm/cancel layout; neither of its buttons sends a
					// status, so responded keeps its previous value.
					final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
					dialog.setContentView(R.layout.dialog_content_confirm_cancel);
					dialog.setTitle(activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_confirm_title));
					
					TextView textView = (TextView) dialog.findViewById(R.id.dialog_content);
					textView.setText(activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_error_payment_not_set_accept));
					
					Button yesBtn = (Button) dialog.findViewById(R.id.ok_btn);
					yesBtn.setOnClickListener(new PaymentNotSetOkListener(this, dialog));

					Button noBtn = (Button) dialog.findViewById(R.id.cancel_btn);
					noBtn.setOnClickListener(new PaymentNotSetCancelListener(this, dialog));
					if(!dialog.isShowing())
						dialog.show();
				}
				break;
			case R.id.guide_refuse_btn:
				// The confirmation also uses the shared layout, with its OK button relabelled and
				// wired to send the decline.
				final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
				dialog.setContentView(R.layout.dialog_content_confirm_cancel);
				dialog.setTitle(activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_confirm_title));
				
				TextView textView = (TextView) dialog.findViewById(R.id.dialog_content);
				Button yesBtn = (Button) dialog.findViewById(R.id.ok_btn);
				textView.setText(activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_decline_confirm));
				yesBtn.setText(activity.getResources().getString(R.string.GuideBookingResponseRequestActivity_btn_confirm));
				yesBtn.setOnClickListener(new DeclineConfirmListener(this, dialog));

				Button noBtn = (Button) dialog.findViewById(R.id.cancel_btn);
				noBtn.setOnClickListener(new DeclineCancelListener(this, dialog));
				if(!dialog.isShowing())
					dialog.show();
			default:
				break;
		}
	}
}

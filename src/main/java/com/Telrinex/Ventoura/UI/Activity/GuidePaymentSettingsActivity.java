/*
 * Reads the logged-in guide's id from shared preferences and the stored profile's e-mail from the
 * local database. A stored e-mail longer than two characters shows the payouts section with that
 * address and hides the input. Otherwise only the input section shows. Change pre-fills and
 * reveals the input; Save trims it and sends an UpdateGuideEmailRequest handled by
 * GuidePaymentSettingsUpdateListener. Leaving by back always returns RESULT_OK with the current
 * paypalEmail.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.UpdateGuideEmailRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;

/**
 * The guide's PayPal e-mail for card payouts; returns the e-mail as "paypalEmail".
 */
public class GuidePaymentSettingsActivity extends BaseActivity {

	View payoutsSection;
	TextView payoutsText;
	View emailSection;
	String paypalEmail;
	private View progressBar;
	private EditText emailInput;
	private long guideId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_payment_settings);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		payoutsSection = findViewById(R.id.payment_settings_payouts_ly);
		payoutsText = (TextView) findViewById(R.id.payment_settings_payouts_tv);
		emailSection = findViewById(R.id.payment_settings_email_ly);
		emailInput = (EditText) findViewById(R.id.payment_settings_email_et);

		// -1 when no id is stored; the profile lookup and the update request then use -1.
		guideId = getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE).getLong("userIdInServer", -1L);
		JSONGuideProfile profile = ServiceProvider.getGuideService(this).getGuideProfileByIdFromDB(guideId);
		paypalEmail = profile == null ? null : profile.getEmail();
		// Three characters is the shortest value counted as set: "a@b" shows the payouts text,
		// while "" or null shows only the input.
		if (paypalEmail != null && paypalEmail.length() > 2) {
			payoutsText.setText("Your payouts are set for the PayPal\naccount: " + paypalEmail);
			emailSection.setVisibility(View.GONE);
		} else {
			payoutsSection.setVisibility(View.GONE);
		}

		findViewById(R.id.payment_settings_change_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payouts section stays visible while the input reappears filled with the
				// current value.
				emailInput.setText(paypalEmail);
				emailSection.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.payment_settings_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// paypalEmail takes the new value before the server replies, so back returns it
				// even if the update has not finished.
				paypalEmail = emailInput.getText().toString().trim();
				progressBar.setVisibility(View.VISIBLE);
				getSpiceManager().execute(new UpdateGuideEmailRequest(GuidePaymentSettingsActivity.this, guideId, paypalEmail),
						new GuidePaymentSettingsUpdateListener(GuidePaymentSettingsActivity.this));
			}
		});
	}

	final void hideProgressDialog() {
		progressBar.setVisibility(View.GONE);
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("paypalEmail", paypalEmail);
		// Also set when nothing changed, and the e-mail may be null.
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}

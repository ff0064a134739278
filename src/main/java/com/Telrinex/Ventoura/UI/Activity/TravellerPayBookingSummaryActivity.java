/*
 * Shows a summary of one booking, passed in the intent as "jsonBooking", and runs its payment in
 * two network steps. onCreate looks up the booking's city for its time zone and currency, then
 * writes the guide's name, the city, the local date and time, and the price into one text view.
 * onActivityResult posts a nonce only for REQUEST_CODE_PAYMENT with RESULT_OK, so the payment
 * screen has to be started with that code. The progress bar is shown at the start of each network
 * step and is hidden again through resetPageState.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.BraintreeGetClientRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.BraintreePostNonceToServer;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.braintreepayments.api.dropin.BraintreePaymentActivity;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sums up a booking to pay: Pay gets a client token, opens the drop-in payment screen and sends
 * its nonce to the server.
 */
public class TravellerPayBookingSummaryActivity extends BaseActivity {

	/**
	 * This is the only request code onActivityResult acts on, so a payment result that comes back
	 * under any other code posts nothing.
	 */
	static final int REQUEST_CODE_PAYMENT = 100;

	JSONBooking jsonBooking;
	/**
	 * Always prints two decimals: a price of 45 shows as 45.00 and 12.5 shows as 12.50.
	 */
	final DecimalFormat priceFormat = new DecimalFormat("0.00");
	City tourInfo;
	double paymentAmount;
	private View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveller_pay_booking_summary);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		jsonBooking = (JSONBooking) getIntent().getSerializableExtra("jsonBooking");
		// The booking's city id has to exist in the local city store, because tourInfo supplies
		// the time zone and the currency used below.
		tourInfo = ServiceProvider.getCityService(this).getCityById(jsonBooking.getCity());
		paymentAmount = jsonBooking.getTourPrice();

		// the tour's time in its city, as the booking status screens show it
		Date tourTime = DateUtil.fromStringToDate(DateUtil.fromDateToString(DateUtil.fromStringToDate(jsonBooking.getTourDate(),
				TimeZone.getTimeZone("UTC")), TimeZone.getTimeZone(tourInfo.getTimezone())), null);
		((TextView) findViewById(R.id.pay_summary_tv)).setText(jsonBooking.getGuideFirstname() + "\n"
				+ tourInfo.getCityName() + "\n" + DateUtil.fromDateToString_DD_MMM_YYYY(tourTime, null) + "  " + DateUtil.fromDateToString_HH_MM(tourTime, null)
				+ "\n" + priceFormat.format(paymentAmount) + " " + tourInfo.getCurrency());
		findViewById(R.id.pay_summary_pay_btn).setOnClickListener(new BookingSummaryClickListener(this));
	}

	final void onPayClick() {
		progressBar.setVisibility(View.VISIBLE);
		// The traveller id is taken from the booking, not from the login session.
		getSpiceManager().execute(new BraintreeGetClientRequest(this, jsonBooking.getTravellerId()), new PaymentTokenRequestListener(this));
	}

	final void resetPageState() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the payment screen was cancelled, returned no data, or the request code differs, no
		// nonce is posted.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
			progressBar.setVisibility(View.VISIBLE);
			String nonce = data.getStringExtra(BraintreePaymentActivity.EXTRA_PAYMENT_METHOD_NONCE);
			// The whole booking is sent with the nonce, and BookingStatusRequestListener handles
			// the reply.
			getSpiceManager().execute(new BraintreePostNonceToServer(this, nonce, jsonBooking), new BookingStatusRequestListener(this));
		}
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}

package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the Braintree drop-in payment screen (billing), written for running the app here:
 * only the members the app calls. It answers unpaid (cancelled) unless a test sets a nonce.
 */
public class BraintreePaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT_METHOD_NONCE = "com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE";

    /** The nonce the screen hands back; only a test's own call sets it. */
    public static String testNonce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once without showing any payment form, unlike the real drop-in screen, which
        // waits for the user.
        if (testNonce == null || getIntent().getStringExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN") == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAYMENT_METHOD_NONCE, testNonce));
        }
        finish();
    }
}

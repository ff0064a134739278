/*
 * Counts down the time left on a booking and rewrites the activity's notification text on each
 * tick. The text is a prefix string, the remaining time as HH:mm:ss and a suffix string, with the
 * time part tinted. The paymentFailed flag, fixed at construction, picks between the
 * booking-request strings and the payment-failed strings. At the end it also picks between
 * showRequestTimeOut and showPaymentFailed on the activity.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.Telrinex.Ventoura.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BookingCountdownTimer extends CountDownTimer {
    final TravellerBookingStatusActivity activity;

    SimpleDateFormat dateFormat;
    boolean paymentFailed;

    public BookingCountdownTimer(TravellerBookingStatusActivity activity,
                                 long millisInFuture, long countDownInterval, boolean paymentFailed) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.paymentFailed = paymentFailed;
        // A zero or negative duration reports the end at once from the constructor; onFinish reads
        // only the flag and the activity, so dateFormat not being set yet does not matter there.
        if (millisInFuture <= 0) {
            this.onFinish();
        }
        this.dateFormat = new SimpleDateFormat("HH:mm:ss",
                Locale.US);
        // The zone is pinned to GMT+0 so the remaining milliseconds print as a plain duration, not
        // shifted by the device zone: 125000 ms prints as 00:02:05.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    public void onFinish() {
        if (!this.paymentFailed) {
            this.activity.showRequestTimeOut();
        } else {
            this.activity.showPaymentFailed();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Date date = new Date();
        date.setTime(millisUntilFinished);
        String text;
        if (!this.paymentFailed) {
            text =
                    activity.getResources().getString(R.string.TravellerBookingStatusActivity_on_tick_you_have) +
                            " ";
            activity.notificationText.setText(text +
                    dateFormat.format(date) + " " +
                    activity.getResources().getString(R.string.TravellerBookingStatusActivity_on_tick_to_book));
        } else {
            text =
                    activity.getResources().getString(R.string.TravellerBookingStatusActivity_on_tick_payment_fail_you_have) +
                            " ";
            activity.notificationText.setText(text +
                    dateFormat.format(date) +
                    " " +
                            activity.getResources().getString(R.string.TravellerBookingStatusActivity_on_tick_payment_fail_to_book));
        }
        SpannableStringBuilder str = new SpannableStringBuilder(activity.notificationText.getText().toString());
        // The tint starts right after the prefix, which already includes its trailing space, and
        // covers the 8 characters of HH:mm:ss; it is applied to a fresh copy of the plain text set
        // just above.
        str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.ventoura_color)), text.length(), text.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.notificationText.setText(str);
    }
}

/*
 * Receives the payment client token from the server for the pay-summary screen. On failure it
 * resets the page and shows a toast. On success it also resets the page, then opens the Braintree
 * drop-in payment activity with the token and a customization showing the amount and currency. The
 * payment result comes back to the activity under REQUEST_CODE_PAYMENT.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.widget.Toast;

import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.braintreepayments.api.dropin.BraintreePaymentActivity;
import com.braintreepayments.api.dropin.Customization;
import com.braintreepayments.api.dropin.Customization.CustomizationBuilder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * 用于处理 从服务器端获取 身份验证 信息
 */
class PaymentTokenRequestListener implements RequestListener<String>
{
    final TravellerPayBookingSummaryActivity activity;

    PaymentTokenRequestListener(TravellerPayBookingSummaryActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 请求从服务器获取token失败的时候, 请重置页面状态
     */
    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        activity.resetPageState();
        Toast.makeText(activity, "Payment error. Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求从服务器获得token成功之后, 调用braintree sdk封装好的 标准activity作为操作入口 , 输入paypal或者card的信息.
     */
    @Override
    public void onRequestSuccess(String token)
    {
        // The reset runs before the payment page opens, on the success path as well as on failure.
        activity.resetPageState();

        Intent payPage = new Intent(activity, BraintreePaymentActivity.class);
        // This extra key is how the drop-in activity receives the client token.
        payPage.putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", token);

        // The amount shown depends on the payment method. Card bookings display the booking's tour
        // price, and any other method displays the activity's paymentAmount. Both are formatted
        // with priceFormat and followed by a space and the tour currency, so a formatted 120.00
        // with currency EUR reads "120.00 EUR".
        Customization customization =
                activity.jsonBooking.getPaymentMethod() == PaymentMethod.CARD ?
                        new CustomizationBuilder()
                                .primaryDescription("Wanderly")
                                .secondaryDescription("Tour Booking Fee")
                                .amount(activity.priceFormat.format(activity.jsonBooking.getTourPrice()) + " " + activity.tourInfo.getCurrency())
                                .submitButtonText("Book")
                                .build() :
                        new CustomizationBuilder()
                                .primaryDescription("Wanderly")
                                .secondaryDescription("Tour Booking Fee")
                                .amount(activity.priceFormat.format(activity.paymentAmount) + " " + activity.tourInfo.getCurrency())
                                .submitButtonText("Book")
                                .build();
        payPage.putExtra("com.braintreepayments.api.dropin.EXTRA_CUSTOMIZATION", customization);

        // Android returns the drop-in's result to the activity's onActivityResult with this
        // request code.
        activity.startActivityForResult(payPage, TravellerPayBookingSummaryActivity.REQUEST_CODE_PAYMENT);
    }
}

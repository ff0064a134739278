/*
 * Shows a guide one traveller's booking request, passed in through the launching intent under
 * "jsonBooking", and lets the guide answer it. onCreate binds the views and fills them from the
 * booking: the traveller's first name, tour type and city, tour date and time in the city's zone,
 * price with the stored currency name, and the traveller's picture. Both buttons get a
 * GuideBookingResponseClickListener built with this activity. sendBookingStatus shows the progress
 * overlay and runs a GuideUpdateBookingStatusRequest through the spice manager with a
 * GuideBookingResponseListener, and hideProgressBar removes the overlay again.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideUpdateBookingStatusRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.EmailUtils;
import com.Telrinex.Ventoura.Util.NumberFormatUtil;

import java.io.File;
import java.util.Date;
import java.util.TimeZone;

public class GuideBookingResponseRequestActivity extends BaseActivity {

    private View progressBar;
    JSONBooking booking;
    private City city;
    private RoundedImageView travellerHeadImage;
    private TextView titleText;
    private TextView cityText;
    private TextView dateTimeText;
    private TextView priceText;
    private Button refuseButton;
    private Button acceptButton;
    boolean responded = false;


    /**
     * Uses GONE rather than INVISIBLE, so the overlay also stops taking layout space; the null
     * check covers a layout without the progress view.
     */
    final void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay is shown before the request is queued. A booking must be loaded, since a null
     * booking makes getGuideId() throw here.
     */
    final void sendBookingStatus(BookingStatus bookingStatus) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        GuideUpdateBookingStatusRequest guideUpdateBookingStatusRequest = new GuideUpdateBookingStatusRequest(this, booking.getGuideId(), booking.getId(), bookingStatus);
        getSpiceManager().execute(guideUpdateBookingStatusRequest, new GuideBookingResponseListener(this));
    }

    public void btnBackOnClick(View view) {
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_booking_response_request);
        progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
        // getExtras() is null when the intent carries no extras, and that would throw here; a
        // missing key only leaves booking null, so every text below stays unset.
        booking = (JSONBooking) getIntent().getExtras().getSerializable("jsonBooking");
        travellerHeadImage = (RoundedImageView) findViewById(R.id.guide_booking_status_traveller_head_img);
        refuseButton = (Button) findViewById(R.id.guide_refuse_btn);
        acceptButton = (Button) findViewById(R.id.guide_accept_btn);
        // Each button gets its own instance of the same listener class, both holding this
        // activity.
        refuseButton.setOnClickListener(new GuideBookingResponseClickListener(this));
        acceptButton.setOnClickListener(new GuideBookingResponseClickListener(this));
        titleText = (TextView) findViewById(R.id.title_text);
        cityText = (TextView) findViewById(R.id.guide_booking_status_content_city_tv);
        dateTimeText = (TextView) findViewById(R.id.date_and_time_tv);
        priceText = (TextView) findViewById(R.id.guide_booking_status_content_price_tv);
        if (booking != null) {
            titleText.setText(booking.getTravellerFirstname());
            city = ServiceProvider.getCityService(this).getCityById(booking.getCity());

            // Without a matching city, neither the date line nor the city line is filled, so those
            // views keep their layout text.
            if (city != null) {
                // Tour date is stored in UTC; show it in the city's local time zone
                Date tourCityDateTime = DateUtil.fromStringToDate(booking.getTourDate(), TimeZone.getTimeZone("UTC"));
                // The same instant is re-expressed in the city's zone: a 10:00 UTC tour in a city
                // at UTC+2 is displayed as 12:00.
                String dateTimeString = DateUtil.fromDateToString(tourCityDateTime, TimeZone.getTimeZone(city.getTimezone()));
                DateUtil.setTourDateTimeString(dateTimeText, dateTimeString);
            }
            if (city != null) {
                cityText.setText(EmailUtils.getTourType(this, booking.getTourType()) + " " + this.getResources().getString(R.string.GuideBookingResponseRequestActivity_in) + " " + city.getCityName());
            }
            // The currency name comes from the login session preferences and falls back to "EUR"
            // when none is stored.
            priceText.setText(NumberFormatUtil.getTwoDecimalString(booking.getTourPrice()) + " " + this.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).getString("PRE_CURRENCY_NAME", "EUR"));

            try {
                // Prefer the match image, fall back to the traveller's portal image
                ImageMatch imgae = ServiceProvider.getMatchService(this).getSingleMatchImageFromDB(booking.getGuideId(), UserRole.GUIDE.getNumVal(), booking.getTravellerId(), UserRole.TRAVELLER.getNumVal());
                if (imgae != null) {
                    // The image content is used as a file path and decoded with a 520 by 520
                    // request.
                    Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(imgae.getImageContent(), 520, 520);
                    travellerHeadImage.setImageBitmap(bitmap);
                } else {
                    // A null profile here throws a NullPointerException, and the catch below
                    // absorbs it, leaving the head image unchanged.
                    ImageProfile imageProfile = ServiceProvider.getTravellerService(this).getTravellerPortalImageFromDB(booking.getTravellerId());
                    File imgeFile = new File(imageProfile.getImageContent());
                    // The file is decoded only when it exists on storage; otherwise the view keeps
                    // its default image.
                    if (imgeFile.exists()) {
                        Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(imageProfile.getImageContent(), 520, 520);
                        travellerHeadImage.setImageBitmap(bitmap);
                    }

                }
            } catch (Exception ex) {
                // A failure while loading the picture is only logged, so the rest of the screen
                // still displays.
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Adds no teardown of its own beyond the base class.
        super.onDestroy();
    }
}

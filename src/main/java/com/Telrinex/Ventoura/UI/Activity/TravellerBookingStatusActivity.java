/*
 * Shows one booking to a traveller: the guide, city, price and local tour time, plus a status bar
 * image, a notification line and up to two buttons whose labels and click listeners depend on the
 * booking's status. onCreate reads the signed-in user id from shared preferences and the booking
 * from the launching intent, then binds the views. Each onResume calls populateViews, which fills
 * in the details, loads a guide image and calls updateStatusView. For accepted or payment-failed
 * bookings a BookingCountdownTimer is started toward the expire time; it is cancelled on the next
 * refresh and in onDestroy. Status changes go through a confirm dialog, after which
 * updateBookingStatus sends a request through the spice manager while a progress overlay is shown.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerUpdateBookingStatusRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.EmailUtils;
import com.Telrinex.Ventoura.Util.NumberFormatUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Extends BaseActivity, from which getSpiceManager is inherited, since it is not declared here.
 */
public class TravellerBookingStatusActivity extends BaseActivity {

    /**
     * The booking shown on screen, deserialized from the intent in onCreate; every display and
     * update method reads it, so it must be set before populateViews runs.
     */
    JSONBooking booking;
    /**
     * Server-side user id from shared preferences, -1 when none is stored; it is sent with every
     * status update request.
     */
    long userId;
    private City city; // need this to localize booking date time display
    private RoundedImageView guideHeadImage;
    private ImageView statusBar;
    private TextView titleText,priceText,cityText,whenText;
    private Button primaryButton,secondaryButton;
    TextView notificationText;
    /**
     * Progress bar to hide the whole activity during Async.
     */
    private View progressBar;
    /**
     * Countdown started only for accepted or payment-failed bookings; it is kept here so the next
     * status refresh and onDestroy can cancel it.
     */
    private BookingCountdownTimer countdownTimer;

    // UI objectives:
    // 1, populate the content
     private void populateViews()
     {
         // A null booking leaves every view as the layout defined it.
         if (booking!=null)
         {
             // Looked up again on each resume. Its time zone and currency feed the text below, so
             // a null city makes the next calls throw; the catch below swallows that, leaving the
             // image and status views unfilled.
             city = ServiceProvider.getCityService(this).getCityById(booking.getCity());
             titleText.setText(booking.getGuideFirstname());
             try {
                 // The image stored for this traveller and guide pairing is preferred over the
                 // guide's portal image; both roles are passed as their numeric values.
                 ImageMatch travellerImageMatch = ServiceProvider.getMatchService(this)
                         .getSingleMatchImageFromDB(booking.getTravellerId(), UserRole.TRAVELLER.getNumVal()
                                 , booking.getGuideId(), UserRole.GUIDE.getNumVal());
                 cityText.setText(EmailUtils.getTourType(this,booking.getTourType())+" "+getResources().getString(R.string.TravellerBookingStatusActivity_in)+" "+city.getCityName());
                 priceText.setText(NumberFormatUtil.getTwoDecimalString(booking.getTourPrice())+" "+city.getCurrency());
                 // The tour date string is parsed against UTC and formatted against the city's
                 // zone, which shifts the shown time to local time, e.g. a 14:00 UTC start reads
                 // 16:00 in a zone two hours ahead.
                 Date truncated = DateUtil.fromStringToDate(booking.getTourDate(), TimeZone.getTimeZone("UTC"));
                 String dateInFormat = DateUtil.fromDateToString(truncated, TimeZone.getTimeZone(city.getTimezone()));
                 DateUtil.setTourDateTimeString(whenText, dateInFormat);
                 if (travellerImageMatch!=null) {
                     // Decoded from the stored path within a 520 by 520 bound rather than at full
                     // size.
                     Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(travellerImageMatch.getImageContent(), 520, 520);
                     guideHeadImage.setImageBitmap(bitmap);
                 }
                 else
                 {
                     // no match image recorded, fall back to the guide's portal image
                         ImageProfile guideImageProfile = ServiceProvider.getGuideService(this)
                                 .getGuidePortalImageFromDB(booking.getGuideId());
                         // The fallback is used only when a profile row exists and its file is
                         // still on disk; otherwise the head image keeps whatever it showed
                         // before.
                         if (guideImageProfile != null && new File(guideImageProfile.getImageContent()).exists())
                         {
                             Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(guideImageProfile.getImageContent(),
                                     520,520);
                             guideHeadImage.setImageBitmap(bitmap);
                         }
                 }

                 // Runs inside the try, so an exception while filling in the details above skips
                 // the status display entirely.
                 updateStatusView();
             } catch (Exception e) {
                 // Failures are only logged, so the screen can be left partly filled.
                 e.printStackTrace();
             }
         }
    }

    /**
     * Shows the whole-screen overlay, then sends the new status for this booking with the stored
     * user id; the result goes to a BookingUpdateListener bound to this activity, and the overlay
     * stays up until hideProgress is called.
     */
    final void updateBookingStatus(BookingStatus bookingStatus){
        if (progressBar!=null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        TravellerUpdateBookingStatusRequest request = new TravellerUpdateBookingStatusRequest(this
                ,userId,booking.getId(),bookingStatus);
        getSpiceManager().execute(request,
                new BookingUpdateListener(this));
    }


    /**
     * Asks the user to confirm a status change; only the OK button calls updateBookingStatus, so
     * nothing is sent when the dialog is cancelled.
     */
    final void  showConfirmDialog(String dialogContent, final BookingStatus bookingStatus){

        final Dialog dialog = new Dialog(this,R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_content_confirm_cancel);
        dialog.setTitle(getResources().getString(R.string.TravellerBookingStatusActivity_dialog_confirm_title));
        TextView dialgoTextView = ((TextView) dialog.findViewById(R.id.dialog_content));
        dialgoTextView.setText(dialogContent);
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateBookingStatus(bookingStatus);
            }
        });
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!dialog.isShowing())
        {
            dialog.show();
        }
    }


    // 2, update display via notification Bar, textView and buttons
    private void updateStatusView() {
        // The integer status is used as an index into the enum's declaration order, so status 0
        // maps to the first constant and the constants must stay in the order of the stored codes;
        // a value outside the range throws, which populateViews catches.
        BookingStatus thisStatus = BookingStatus.values()[booking.getBookingStatus()];
        // A resume shows the status again: the last countdown stops before a new one starts.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Now, in UTC. The request case moves it forward one hour before comparing, and the
        // countdown cases use it to measure the time left.
        final Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        final Date tourDate = DateUtil.fromStringToDate(booking.getTourDate(), TimeZone.getTimeZone("UTC"));
        // Without an expire time the epoch is used, which is always before now, so the countdown
        // cases below start with -1.
        Date expireDateInGMT = new Date(0);
        if (booking.getExpireTime() != null) {
            expireDateInGMT = DateUtil.fromStringToDate(booking.getExpireTime(), TimeZone.getTimeZone("UTC"));
        }

        switch (thisStatus) {
            case REQUEST_BY_TRAVELLER: {
                // Compares the tour start with an hour from now. A 10:30 tour checked at 09:45
                // falls before 10:45 and is treated as elapsed, while an 11:00 tour is not.
                today.add(Calendar.HOUR_OF_DAY, 1);
                if (tourDate.before(today.getTime())) {
                    // tour starts within the next hour: the request has elapsed
                    notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_request_elapsed));
                    statusBar.setImageResource(R.drawable.booking_status_bar_declined);
                    // Only the secondary button remains, relabelled as a delete action.
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                    secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                    break;
                }
                // waiting for the guide to respond
                notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_request_wait));
                // Still waiting for the guide; the only action offered is cancelling the request.
                statusBar.setImageResource(R.drawable.booking_status_bar_wait_response);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_cancel_request));
                secondaryButton.setOnClickListener(new CancelRequestClickListener(this));
                break;
            }
                case REQUEST_DECLINED_BY_LOCAL:{
                    notificationText.setText(booking.getGuideFirstname()+" "+getResources().getString(R.string.TravellerBookingStatusActivity_status_declined));
                    statusBar.setImageResource(R.drawable.booking_status_bar_declined);
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                    secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                    break;
                }
                // Made visible here because most other states hide the primary button. A countdown
                // toward the expire time is started with its last flag false.
                case REQUEST_ACCEPTED_BY_LOCAL:{
                    statusBar.setImageResource(R.drawable.booking_status_bar_accepted);
                    primaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_book_now));
                    primaryButton.setOnClickListener(new OpenPaySummaryClickListener(this));
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_cancel_tour));
                    secondaryButton.setOnClickListener(new CancelBeforeBookingClickListener(this));
                    // count down the time left until the expire time
                    if (expireDateInGMT.before(today.getTime())){
                        // expire time is earlier than now, thus set finishInMilis to -1
                        countdownTimer = new BookingCountdownTimer(this
                                ,-1,1000,false);
                        countdownTimer.start();
                    }
                    else {
                        // expire time is later than now
                        long finishInMilis = expireDateInGMT.getTime() - today.getTime().getTime();
                        // Remaining milliseconds until the expire time, e.g. an expire time of
                        // 12:00 UTC checked at 11:30 UTC gives 1,800,000.
                        countdownTimer = new BookingCountdownTimer(this
                                ,finishInMilis,1000,false);
                        countdownTimer.start();
                    }
                    break;
                }
                case TOUR_BOOKED_BY_TRAVELLER:{
                    String notificationString;
                    // The wording depends on the value DateUtil.daysBetween returns for the tour
                    // date and now: above 10 picks the plain booked text, 10 or less the
                    // in-process text.
                    if (DateUtil.daysBetween(tourDate,today.getTime())>10)
                    {
                        notificationString = getResources().getString(R.string.TravellerBookingStatusActivity_status_booked);
                    }
                    else {
                        notificationString = getResources().getString(R.string.TravellerBookingStatusActivity_status_booked_process);
                    }
                    notificationText.setText(notificationString);
                    statusBar.setImageResource(R.drawable.booking_status_bar_booked_succeeded);
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_cancel_tour));
                    secondaryButton.setOnClickListener(new CancelUnchargedTourClickListener(this));
                    break;
                }

                // Both payment-failure states let the user re-enter payment or cancel the charged
                // tour. They run the same countdown as the accepted case but with its last flag
                // true, and the notification text is not set here.
                case BOOKING_AUTHORIZATION_FAILED:
                case BOOKING_CAPTURED_FAILED:
                {
                    statusBar.setImageResource(R.drawable.booking_status_bar_book_failed);
                    primaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_enter_payment));
                    primaryButton.setOnClickListener(new OpenPaySummaryClickListener(this));
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_cancel_tour));
                    secondaryButton.setOnClickListener(new CancelChargedTourClickListener(this));
                    if (expireDateInGMT.before(today.getTime())) {
                        // expire time is earlier than now, thus set finishInMilis to -1
                        countdownTimer = new BookingCountdownTimer(this
                                , -1, 1000, true);
                        countdownTimer.start();
                    } else {
                        // expire time is later than now
                        long finishInMilis = expireDateInGMT.getTime() - today.getTime().getTime();
                        countdownTimer = new BookingCountdownTimer(this
                                , finishInMilis, 1000, true);
                        countdownTimer.start();
                    }
                    break;
                }
                case TOUR_CHARGED_SUCCESSFULLY:{
                    // Multiplies the price by a fixed factor, e.g. 100 gives 82.00000000000001
                    // before formatting; the value is shown only for non-card payments.
                    double partialCharge = booking.getTourPrice() * 0.8200000000000001;
                    // Card payments get a single space, which blanks the visible line while
                    // keeping the text non-empty.
                    if (booking.getPaymentMethod()== PaymentMethod.CARD) {
                        notificationText.setText(" ");
                    }
                    else {
                        // non-card payment: show the partial charge
                        notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_part_charged_1)+" "
                                +NumberFormatUtil.getTwoDecimalString(partialCharge)+city.getCurrency()+" "
                                +getResources().getString(R.string.TravellerBookingStatusActivity_status_part_charged_2));
                    }
                    statusBar.setImageResource(R.drawable.booking_status_bar_booked_succeeded);
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_cancel_tour));
                    secondaryButton.setOnClickListener(new CancelChargedTourClickListener(this));
                    break;
                }

                case TOUR_REGISTERED:
                {
                    notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_during_tour)+" "+booking.getGuideFirstname());
                    statusBar.setImageResource(R.drawable.booking_status_bar_tour_registered);
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_review));
                    secondaryButton.setOnClickListener(new OpenReviewClickListener(this));
                    break;
                }
                case TOUR_REVIEWED:
                {
                    notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_reviewed_tour));
                    statusBar.setImageResource(R.drawable.booking_status_bar_tour_reviewed);
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                    secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                    break;
                }
                case TOUR_GUIDE_NOT_SHOW:{
                    // card case, guide no show
                    if (booking.getPaymentMethod() ==PaymentMethod.CARD) {
                        // The strings are joined with the booking id placed inside and the result
                        // is parsed as HTML, so markup in the string resources, such as the
                        // underlined email string, is rendered rather than shown literally.
                        notificationText.setText(Html.fromHtml(getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_card_1)+" "
                                +getResources().getString(R.string.ventoura_email_underline)+", "
                                +getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_card_2)
                                +booking.getId()+". "
                                +getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_card_3)));
                    }
                    // cash case, guide no show
                    else {
                        notificationText.setText(Html.fromHtml(getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_cash_1)+" "
                                +getResources().getString(R.string.ventoura_email_underline)+". "
                                +getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_cash_2)
                                +booking.getId()+"."));
                    }
                    statusBar.setImageResource(R.drawable.booking_status_bar_tour_disputed);
                    primaryButton.setVisibility(View.GONE);
                    // Both buttons are hidden, so this state offers no delete or cancel action.
                    secondaryButton.setVisibility(View.GONE);
                    break;
                }
                case TOUR_TRAVELLER_NOT_GO:{
                    statusBar.setImageResource(R.drawable.booking_status_bar_tour_disputed);
                    if (booking.getPaymentMethod() ==PaymentMethod.CARD) {
                        notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_no_go_card));
                    }
                    else {
                        notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_status_no_go_cash));
                    }
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                    secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                    break;
                }
                case TOUR_DISPUTED_OTHER:{
                    statusBar.setImageResource(R.drawable.booking_status_bar_tour_disputed);
                    // Uses the same card no-show message as TOUR_GUIDE_NOT_SHOW, whatever the
                    // payment method.
                    notificationText.setText(Html.fromHtml(getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_card_1)+" "
                            +getResources().getString(R.string.ventoura_email_underline)+", "
                            +getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_card_2)
                            +booking.getId()+". "
                            +getResources().getString(R.string.TravellerBookingStatusActivity_status_guide_no_show_card_3)));
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                    break;
                }
            case TOUR_CANCELLED_BY_GUIDE_BFRORE_BOOKING:{
                notificationText.setText(booking.getGuideFirstname()+" "+getResources().getString(R.string.TravellerBookingStatusActivity_status_cancelled_before_book));
                statusBar.setImageResource(R.drawable.booking_status_bar_cancelled_before_booked);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                break;
            }
            case TOUR_TIME_OUT_BEFORE_BOOKING:
            {
                // display timeout
                showRequestTimeOut();
                break;
            }
            // These two states change no view, so the screen keeps the labels, listeners and image
            // left by the layout or a previous refresh.
            case REQUEST_CANCELLED_BY_TRAVELLER:
            case TOUR_CANCELLED_BY_TRAVELLER_BFRORE_BOOKING:
                // nothing to update
                break;
                case BOOKING_CANCELLED_BY_TRAVELLER_BEFORE_CHARGED:
                case BOOKING_CANCELLED_BY_TRAVELLER_AFTER_CHARGED:
                {
                    // show cancelled
                    showCancelledState();
                    break;
                }
            case BOOKING_CANCELLED_BY_LOCAL_BEFORE_CHARGED:
            {
                notificationText.setText(booking.getGuideFirstname()+" "+getResources().getString(R.string.TravellerBookingStatusActivity_status_cancelled_before_charge));
                statusBar.setImageResource(R.drawable.booking_status_bar_cancelled_after_booked);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                break;
            }

            case BOOKING_CANCELLED_BY_LOCAL_AFTER_CHARGED:
            {
                notificationText.setText(booking.getGuideFirstname()+" "+getResources().getString(R.string.TravellerBookingStatusActivity_status_cancelled_after_charge));
                statusBar.setImageResource(R.drawable.booking_status_bar_cancelled_after_booked);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
                secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
                break;
            }
            case BOOKING_LAPSED_DUE_TO_PAYMENT_FAILURE:
            {
                // display payment failure
                showPaymentFailed();
                break;
            }
            // Any enum constant without its own case is shown as cancelled.
            default:
            {
                showCancelledState();
            }
        }
    }

    /**
     * Unlike the other states, this hides the status bar rather than changing its image, and
     * offers only the delete action.
     */
    private void showCancelledState() {
        notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_tour_cancelled));
        statusBar.setVisibility(View.GONE);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
        secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
    }

    final void showPaymentFailed(){
        // Used by the lapsed-payment case; it reuses the failed-booking bar image and leaves only
        // a delete action.
        notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_payment_failed));
        statusBar.setImageResource(R.drawable.booking_status_bar_book_failed);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
        secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
    }

    /**
     * Display request time-out.
     */
    final void showRequestTimeOut(){
        // Same layout as showPaymentFailed, with the failed-booking bar and a delete action, but
        // with the time-out message.
        notificationText.setText(getResources().getString(R.string.TravellerBookingStatusActivity_request_time_out));
        statusBar.setImageResource(R.drawable.booking_status_bar_book_failed);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setText(getResources().getString(R.string.TravellerBookingStatusActivity_btn_delete));
        secondaryButton.setOnClickListener(new DeleteRecordClickListener(this));
    }

    /**
     * Hide the progress bar.
     */
    final void hideProgress() {
        // Null-checked like updateBookingStatus, because the overlay is found by id and
        // findViewById returns null when the layout lacks it.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Public with a View parameter, the signature Android needs for a layout onClick attribute; it
     * sets the portal's static currentTab to 3 before going back.
     */
    public void btnBackOnClick(View view)
    {
        TravellerPortalActivity.currentTab = 3;
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveller_booking_status);

        // May be null when the layout lacks this id, which is why every use of the overlay checks
        // it first.
        progressBar = this.findViewById(R.id.fragment_progress_bar_whole_screen);

        SharedPreferences appSharedPreference = TravellerBookingStatusActivity.this.getSharedPreferences(
                "loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
        // Falls back to -1 when no user id is stored under this key.
        userId = appSharedPreference.getLong("userIdInServer", -1);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry the booking under this key; without any extras,
        // getExtras returns null and this line throws.
        booking = (JSONBooking) bundle.getSerializable("jsonBooking");
        // Views are bound here and filled in onResume, which Android always runs after onCreate,
        // so they are set before populateViews uses them.
        guideHeadImage = (RoundedImageView) this.findViewById(R.id.traveller_booking_status_guide_head_img);
        statusBar = (ImageView) this.findViewById(R.id.traveller_booking_status_status_bar);
        titleText = (TextView) this.findViewById(R.id.title_text);
        priceText = (TextView) this.findViewById(R.id.traveller_booking_status_price_content_tv);
        cityText = (TextView) this.findViewById(R.id.traveller_booking_status_city_content_tv);
        whenText = (TextView) this.findViewById(R.id.traveller_booking_status_when_content_tv);
        notificationText = (TextView) this.findViewById(R.id.traveller_booking_status_notification);
        primaryButton = (Button) this.findViewById(R.id.traveller_booking_status_btn_1);
        secondaryButton = (Button) this.findViewById(R.id.traveller_booking_status_btn_2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot keep running for the destroyed activity it was
        // constructed with.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the whole display from the current booking, reloading the city and
        // images and restarting any countdown.
        populateViews();
    }
}

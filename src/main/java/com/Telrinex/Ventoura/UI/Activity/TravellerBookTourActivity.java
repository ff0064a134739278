/*
 * Lets a traveller choose a date and time for a tour with one guide and send a booking request.
 * onCreate reads the traveller's id and name from shared preferences and the guide id from the
 * launching intent, starts GuideProfileLoadTask, and shows the guide's picture. The date dialog
 * and showTimeDialog both edit the shared tourTime calendar, and each choice passes through
 * updateConfirmButton, which enables the confirm button once neither label still shows the
 * placeholder text. submitBooking then checks tourTime against the one-hour and one-year limits,
 * fills a JSONBooking from guideProfile, city and the preferences, and runs the request through
 * the spice manager. The time dialog and submitBooking need city, guideProfile and tourTime set
 * first, since they read from them.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerCreateBookingRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TravellerBookTourActivity extends BaseActivity implements OnClickListener{

    TextView titleText;

    /**
     * The progress bar.
     */
    View progressBar;

    private Button confirmButton;

    private RoundedImageView guideHeadImage;

    long guideId;
    TextView cityText;
    TextView priceText;
    /** Show the selected time. */
    TextView timeText;

    /** Show the selected date. */
    TextView dateText;

    /** the select time button. */
    private View timeButton;

    /** The select date button. */
    private View dateButton;
    private SharedPreferences prefs;

    private long travellerId;

    private String travellerFirstName;

    JSONGuideProfile guideProfile;

    City city;

    /**
     * Holds the chosen tour moment; the date dialog and time dialog change it in place, and
     * submitBooking reads it, so all three share one instance.
     */
    Calendar tourTime;

    Calendar calendar = Calendar.getInstance();

    /**
     * Builds a new dialog on every call, with two numeric wheels starting at the hour and minute
     * of tourTime. Because both adapters start at 0, a wheel's item index is the value it shows:
     * for 09:05 the hour wheel is set to index 9 and the minute wheel to index 5.
     */
    private void showTimeDialog() {
        final Dialog timeDialog = new Dialog(this, R.style.custom_dialog);
        timeDialog.setContentView(R.layout.dialog_trip_time_wheel_selector);

        // Get the current time.
        int hours = tourTime.get(Calendar.HOUR_OF_DAY);
        int mins = tourTime.get(Calendar.MINUTE);

        // Set the hour wheel.
        final AbstractWheel hourWheel = (AbstractWheel) timeDialog.findViewById(R.id.time_selector_hours);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this,0,23,"%02d");
        hourAdapter.setTextColor(getResources().getColor(R.color.ventoura_color));
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hours);

        // Set the minute wheel.
        final AbstractWheel minWheel = (AbstractWheel) timeDialog.findViewById(R.id.time_selector_mins);
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(this,0,59,"%02d");
        minAdapter.setTextColor(getResources().getColor(R.color.ventoura_color));
        minWheel.setViewAdapter(minAdapter);
        minWheel.setCurrentItem(mins);

        Button okButton = (Button) timeDialog.findViewById(R.id.ok_btn);
        Button cancelButton = (Button) timeDialog.findViewById(R.id.cancel_btn);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
        // OK writes both wheel values back into tourTime, so the date part is kept and only the
        // hour and minute change. The label is formatted as HH:mm in the city's timezone, and then
        // the confirm button is checked again. Cancel leaves tourTime unchanged.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int h = hourWheel.getCurrentItem();
                int m = minWheel.getCurrentItem();
                tourTime.set(Calendar.HOUR_OF_DAY,h);
                tourTime.set(Calendar.MINUTE, m);

                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone(city.getTimezone()));
                timeText.setText(dateFormat.format(tourTime.getTime()));
                updateConfirmButton(dateText.getText().toString(), timeText.getText().toString());
                timeDialog.dismiss();
            }
        });
        if(!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    /**
     * Compares both labels with the "choose" placeholder string. For example, date "choose" with
     * time "14:30" keeps the button grey and disabled. It only ever enables the button; nothing
     * here disables it again.
     */
    final void updateConfirmButton(String date, String time) {
        String chooseText = getResources().getString(R.string.TravellerBookTourActivity_btn_choose);
        if(!date.equals(chooseText) && !time.equals(chooseText)) {
            confirmButton.setBackgroundColor(getResources().getColor(R.color.ventoura_color));
            confirmButton.setEnabled(true);
        }
    }

    /**
     * minTime is the current time plus one hour. Calendar.before and after compare absolute
     * instants, so the city timezone passed here does not change the result. At a current time of
     * 10:00, a tour at 10:30 is rejected, while 11:00 exactly passes because it is not before the
     * limit. The same object is then pushed one more year ahead to form the upper limit.
     */
    private void submitBooking() {
        Calendar minTime = Calendar.getInstance(TimeZone.getTimeZone(city.getTimezone()));
        minTime.add(Calendar.HOUR_OF_DAY,1);
        if(tourTime.before(minTime)) {
            Toast.makeText(this,getResources().getString(R.string.TravellerBookTourActivity_error_one_hour),Toast.LENGTH_LONG).show();
        } else {
            minTime.add(Calendar.YEAR,1);
            if(tourTime.after(minTime)) {
                Toast.makeText(this, getResources().getString(R.string.TravellerBookTourActivity_error_year),Toast.LENGTH_LONG).show();
            } else {
                // The progress bar is raised above the other views before being shown, so it
                // covers the form while the request is running.
                if(progressBar != null) {
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The tour date is sent as a UTC string, however the time was shown to the user.
                String tripDate = DateUtil.fromDateToString(tourTime.getTime(), TimeZone.getTimeZone("UTC"));
                JSONBooking jsonBooking = new JSONBooking();
                jsonBooking.setGuideId(guideId);
                jsonBooking.setGuideFirstname(guideProfile.getGuideFirstname());
                jsonBooking.setGuideAge(guideProfile.getAge());
                jsonBooking.setGuideGender(guideProfile.getGender().getNumVal());
                jsonBooking.setTravellerId(travellerId);
                jsonBooking.setTravellerFirstname(travellerFirstName);
                // The traveller's age is always sent as 0. The gender comes from preferences and
                // falls back to 0 when it was never stored.
                jsonBooking.setTravellerAge(0);
                jsonBooking.setTravellerGender(prefs.getInt("userGender", 0));
                jsonBooking.setTourPrice(guideProfile.getTourPrice());
                jsonBooking.setTourDate(tripDate);
                jsonBooking.setPaymentMethod(guideProfile.getPaymentMethod());
                jsonBooking.setTourType(guideProfile.getTourType());
                jsonBooking.setTourLength(guideProfile.getTourLength());
                jsonBooking.setCity(city.getId());
                jsonBooking.setBookingStatus(BookingStatus.REQUEST_BY_TRAVELLER.getNumVal());
                TravellerCreateBookingRequest request = new TravellerCreateBookingRequest(this,jsonBooking);
                // The request runs through the spice manager, and its result is handed to
                // BookingRequestListener, which receives this activity.
                getSpiceManager().execute(request, new BookingRequestListener(this));
            }

        }
    }

    public void btnBackOnClick(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // All three clickable views in this screen send their clicks here and are told apart by
        // view id. The date dialog receives this activity both as context and as listener,
        // together with tourTime.
        switch (v.getId()) {
            case R.id.traveller_book_tour_date_btn:
                TripDateWheelDialog dateDialog = new TripDateWheelDialog(this,this,tourTime);
                dateDialog.show();
                break;
            case R.id.traveller_book_tour_time_btn:
                // Show the time dialog.
                showTimeDialog();
                break;
            case R.id.btn_traveller_book_tour_confirm:
                 submitBooking();
                 break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveller_book_tour);

        // Get the progress bar.
        progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
        // Hidden at the start and shown only by submitBooking.
        progressBar.setVisibility(View.GONE);


        this.titleText = (TextView) findViewById(R.id.title_text);

        confirmButton = (Button) findViewById(R.id.btn_traveller_book_tour_confirm);
        // The confirm button starts grey and disabled, and it stays that way until
        // updateConfirmButton sees a real date and time.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(getResources().getColor(R.color.gray));
        confirmButton.setOnClickListener(this);
        guideHeadImage = (RoundedImageView) findViewById(R.id.traveller_book_tour_guide_head_img);

        cityText = (TextView) findViewById(R.id.traveller_book_tour_city_content_tv);
        priceText = (TextView) findViewById(R.id.traveller_book_tour_price_content_tv);
        timeText = (TextView) this.findViewById(R.id.traveller_book_tour_time_tv);
        dateText = (TextView) this.findViewById(R.id.traveller_book_tour_date_tv);
        dateButton = findViewById(R.id.traveller_book_tour_date_btn);
        dateButton.setOnClickListener(this);
        timeButton = findViewById(R.id.traveller_book_tour_time_btn);
        timeButton.setOnClickListener(this);

        prefs = this.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);

        // Missing preference values fall back to -1 for the traveller id and "Noname" for the
        // first name; these are sent as they are in the booking.
        travellerId = prefs.getLong("userIdInServer", -1);

        travellerFirstName = prefs.getString("userFirstName", "Noname");

        // Without a "guideId" extra, the guide id is -1, and that value is used both for the
        // picture lookup and for the booking.
        guideId = this.getIntent().getLongExtra("guideId", -1);
        GuideProfileLoadTask task = new GuideProfileLoadTask(this);
        task.execute();

        try {
            // A match image for this traveller–guide pair is preferred. Otherwise the guide's
            // portrait file is used, but only if the file exists. Either image is decoded scaled
            // to 520×520.
            ImageMatch matchImage = ServiceProvider.getMatchService(this).getSingleMatchImageFromDB(
                    travellerId,
                    UserRole.TRAVELLER.getNumVal(),
                    guideId,
                    UserRole.GUIDE.getNumVal());
            if(matchImage != null) {
                Bitmap bitmap =  BitmapUtils.decodeScaledBitmapFromSdCard(matchImage.getImageContent(), 520, 520);
                guideHeadImage.setImageBitmap(bitmap);
            } else {
                ImageProfile guidePortrait = ServiceProvider.getGuideService(this).getGuidePortalImageFromDB(guideId);
                File file = new File(guidePortrait.getImageContent());
                if(file.exists()) {
                    Bitmap bitmap =  BitmapUtils.decodeScaledBitmapFromSdCard(guidePortrait.getImageContent(), 520, 520);
                    guideHeadImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Edits an existing traveller schedule passed in the launching intent under "jsonSchedule".
 * onCreate fills the city name, flag image and arrival and departure dates from it, showing the
 * stored UTC times as days in the city's timezone. The city button opens SelectorCityActivity with
 * request code 0, and onActivityResult swaps in the returned city and shows its image from the
 * local cache or starts a download. btnActionOnClick checks the city and dates, then
 * updateSchedule writes them into the schedule and sends an update request through the spice
 * manager. selectedCity, schedule and the two calendars are the state these steps share.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.DownloadCityImageRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerScheduleUpdateRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TravellerScheduleUpdateActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Filled with the arrival day as dd-MMM-yyyy in onCreate; like the calendars it has package
     * access, so other classes in this package can reach it.
     */
    TextView arrivalTextView;

    TextView departureTextView;
    private TextView cityTextView;

    /**
     * Starts at the current moment in the device timezone, is overwritten with the schedule's
     * start in onCreate, and has its time of day cleared in updateSchedule before it is sent.
     */
    Calendar arrivalCalendar = Calendar.getInstance();

    Calendar departureCalendar = Calendar.getInstance();

    // Trip city flag image
    RoundedImageView cityFlagImage;

    /**
     * Stays null until it is found from the schedule or picked in the city selector;
     * btnActionOnClick stops while it is null, so updateSchedule can read its id, country and
     * timezone.
     */
    City selectedCity = null;

    // One trip schedule
    private JSONTravellerSchedule schedule;

    /**
     * The layout may not contain this view, so every use checks it for null first.
     */
    private View progressBar;

    // --------------------------------------------------------
    // trip update
    // --------------------------------------------------------

    void updateSchedule()
    {// Show progress bar
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        // Only the day matters, so hour, minute and second are set to zero, turning 14:37:12 into
        // 00:00:00 on the same day; milliseconds are left as they were.
        arrivalCalendar.set(Calendar.HOUR_OF_DAY, 0);
        arrivalCalendar.set(Calendar.MINUTE, 0);
        arrivalCalendar.set(Calendar.SECOND, 0);

        departureCalendar.set(Calendar.HOUR_OF_DAY, 0);
        departureCalendar.set(Calendar.MINUTE, 0);
        departureCalendar.set(Calendar.SECOND, 0);

        // Format dates
        String startDateString = DateUtil.fromDateToString(arrivalCalendar.getTime(), null);
        String endDateString = DateUtil.fromDateToString(departureCalendar.getTime(), null);
        schedule.setStartTime(startDateString);
        schedule.setEndTime(endDateString);

        // Reached only through btnActionOnClick, which has already rejected a null selectedCity.
        schedule.setCity(selectedCity.getId());
        schedule.setCountry(selectedCity.getCountryId());

        // Create request
        TravellerScheduleUpdateRequest request = new TravellerScheduleUpdateRequest(this, schedule);

        // Execute request

        getSpiceManager().execute(request, new TravellerScheduleUpdateListener(this));
    }

    /**
     * Hides the progress bar that updateSchedule shows, with the same null guard.
     */
    final void hideProgressBar()
    {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    // --------------------------------------------------------
    // Onclick listeners
    // --------------------------------------------------------

    public void btnActionOnClick(View v)
    {
        // Validate info

        if (selectedCity == null)
        {
            Toast.makeText(this,
                    getResources().getString(R.string.TravellerScheduleUpdateActivity_choose_city),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The current moment in the city's own timezone, moved back one day: if it is 09:00 there
        // on day D, the limit is 09:00 on day D-1, so an arrival at 00:00 on day D-1 is rejected
        // and any arrival on day D passes.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone(selectedCity.getTimezone()));
        today.add(Calendar.DATE, -1);

        if (arrivalCalendar.before(today))
        {
            Toast.makeText(this,
                    getResources().getString(
                            R.string.TravellerScheduleUpdateActivity_error_arrival_today),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Equal arrival and departure pass, because only a strictly later arrival is rejected.
        if (arrivalCalendar.after(departureCalendar))
        {
            Toast.makeText(this,
                    getResources().getString(R.string.TravellerScheduleUpdateActivity_error_arrival_end),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Update trip schedule
        updateSchedule();
    }

    public void btnBackOnClick(View v)
    {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
        // Matches the request code given in onClick; a null intent, as when the user backs out,
        // leaves the current city unchanged.
        case 0:
            if (data != null)
            {
                selectedCity = (City) data
                        .getSerializableExtra("CitySelected");

                cityTextView.setText(selectedCity.getCityName());

                Bitmap cityImage = CityImageLoader.getCityImage(this, selectedCity.getId());

                if (cityImage != null)
                {
                    cityFlagImage.setImageBitmap(cityImage);
                }
                else
                {
                    // Clears the previous city's image so it does not stay on screen while the new
                    // one downloads to <image folder>/<city id>.jpg.
                    cityFlagImage.setImageDrawable(null);

                    String downloadPath = CityImageHelper.getCityImageFolder(this) + "/"
                            + selectedCity.getId() + ".jpg";

                    DownloadCityImageRequest request = new DownloadCityImageRequest(downloadPath,
                            selectedCity.getId());

                    getSpiceManager().execute(request, new TravellerScheduleCityImageListener(this));

                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // The third argument tells the date selector which date it edits: true for arrival, false
        // for departure.
        case R.id.btn_add_trip_city:
            startActivityForResult(new Intent(this, SelectorCityActivity.class), 0);
            break;

        case R.id.btn_add_trip_arrival:
            new TravellerScheduleUpdateDateSelector(this, this, true).show();
            break;

        case R.id.btn_add_trip_departure:
            new TravellerScheduleUpdateDateSelector(this, this, false).show();
            break;
        }
    }

    // --------------------------------------------------------
    // On create
    // --------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_traveller_schedule_update);

        // Initialize progress bar
        progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);

        // Set action button text
        Button actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setText(getResources().getString(
                R.string.TravellerScheduleUpdateActivity_menu_btn_update));

        // Get arguments
        schedule = (JSONTravellerSchedule) getIntent().getSerializableExtra("jsonSchedule");

        // Initialize layout

        findViewById(R.id.btn_add_trip_city).setOnClickListener(this);
        findViewById(R.id.btn_add_trip_arrival).setOnClickListener(this);
        findViewById(R.id.btn_add_trip_departure).setOnClickListener(this);

        cityTextView = (TextView) findViewById(R.id.tv_add_trip_city);
        arrivalTextView = (TextView) findViewById(R.id.tv_add_trip_arrival);
        departureTextView = (TextView) findViewById(R.id.tv_add_trip_departure);

        cityFlagImage = (RoundedImageView) findViewById(R.id.imageview_add_trip_city_flag);

        // Without a schedule in the intent, the city and date views are left empty.
        if (schedule != null)
        {
            // Show schedule info
            selectedCity = ServiceProvider.getCityService(this).getCityById(schedule.getCity());

            if (selectedCity != null)
            {
                cityTextView.setText(selectedCity.getCityName());

                cityFlagImage.setImageBitmap(CityImageLoader.getCityImage(this,
                        selectedCity.getId()));
            }

            try
            {
                // Stored times are read as UTC and then formatted in the city's timezone, so the
                // day shown is the day at the destination.
                Date arrivalDateTime = DateUtil.fromStringToDate(schedule.getStartTime(),
                        TimeZone.getTimeZone("UTC"));

                Date departureDateTime = DateUtil.fromStringToDate(schedule.getEndTime(),
                        TimeZone.getTimeZone("UTC"));

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

                sdf.setTimeZone(TimeZone.getTimeZone(selectedCity.getTimezone()));

                String arrivalDate = sdf.format(arrivalDateTime);

                String departureDate = sdf.format(departureDateTime);

                arrivalTextView.setText(arrivalDate);
                departureTextView.setText(departureDate);

                // The calendars keep the exact stored instants; updateSchedule later clears their
                // time of day in the device timezone.
                arrivalCalendar.setTime(arrivalDateTime);
                departureCalendar.setTime(departureDateTime);
            }
            catch (Exception e)
            {
                // If parsing fails, the calendars keep the current moment and the date views stay
                // empty.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}

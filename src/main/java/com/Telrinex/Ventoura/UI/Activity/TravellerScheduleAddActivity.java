/*
 * Reuses the schedule update screen to create a new trip. The action button reads Add, and the
 * arrival and departure buttons open TravellerScheduleAddDateSelector instead of using the
 * parent's handling. updateSchedule builds a new JSONTravellerSchedule rather than changing an
 * existing one. The parent supplies arrivalCalendar, departureCalendar and selectedCity, and these
 * must be set before the action runs.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerScheduleAddRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Calendar;

/**
 * Adds a trip: the update screen with no schedule to start from, its own date dialogs, and a
 * create request for the signed-in traveller.
 */
public class TravellerScheduleAddActivity extends TravellerScheduleUpdateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.btn_action)).setText("Add");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_add_trip_arrival:
            // The third argument is true for the arrival button and false for the departure
            // button.
            new TravellerScheduleAddDateSelector(this, this, true).show();
            break;
        case R.id.btn_add_trip_departure:
            new TravellerScheduleAddDateSelector(this, this, false).show();
            break;
        default:
            // Every other view falls back to the update screen's click handling.
            super.onClick(view);
        }
    }

    @Override
    void updateSchedule() {
        findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.VISIBLE);

        JSONTravellerSchedule schedule = new JSONTravellerSchedule();
        // The traveller id comes from the login session, or -1 when none is stored.
        schedule.setTravellerId(getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE).getLong("userIdInServer", -1L));
        // Both dates are cut to the start of the day before formatting, with null passed as the
        // time zone.
        schedule.setStartTime(DateUtil.fromDateToString(dayStart(arrivalCalendar).getTime(), null));
        schedule.setEndTime(DateUtil.fromDateToString(dayStart(departureCalendar).getTime(), null));
        schedule.setCity(selectedCity.getId());
        schedule.setCountry(selectedCity.getCountryId());

        // The progress bar shown above is left visible here, and TravellerScheduleAddSaveListener
        // receives the reply.
        getSpiceManager().execute(new TravellerScheduleAddRequest(this, schedule), new TravellerScheduleAddSaveListener(this));
    }

    /**
     * Changes the given calendar in place and returns it, so arrivalCalendar and departureCalendar
     * themselves lose their time of day: 14:35:20 becomes 00:00:00 on the same date.
     */
    private static Calendar dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}

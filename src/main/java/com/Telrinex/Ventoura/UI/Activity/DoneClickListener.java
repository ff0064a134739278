/*
 * Confirms one trip entry from the date panel. It first writes both dates into their labels, then
 * checks in order that a city is set, that the start is not earlier than one day before now in the
 * city's time zone, and that the start does not follow the end. The first failed check shows a
 * short toast and leaves the panel open. When all checks pass and the city button shows a chosen
 * name, it builds a JSONTravellerSchedule, appends it to the activity's schedules list, adds a
 * trip row, and then hides the panel.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Calendar;
import java.util.TimeZone;

class DoneClickListener implements View.OnClickListener {
    final TripDatePanel panel;
    final TravellerProfileInitializeActivity activity;

    DoneClickListener(TripDatePanel panel,TravellerProfileInitializeActivity activity){
        this.panel = panel;
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Refreshing both labels first makes tripDesc below use exactly the dates held in
        // startDate and endDate.
        panel.commitDate(panel.startDate, panel.startDateView);
        panel.commitDate(panel.endDate, panel.endDateView);
        //check input correctness
        if(panel.activity.city == null){
            Toast.makeText(panel.activity,panel.activity.getResources().getString(R.string.TravellerProfileInitializeActivity_add_destination_inputcity),Toast.LENGTH_SHORT).show();
        }else{
            // The cutoff is the current moment in the city's time zone moved back one day, so a
            // start that lies up to 24 hours in the past still passes.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(panel.activity.city.getTimezone()));
            calendar.add(Calendar.DATE, -1);
            if(panel.startDate.before(calendar)){
                Toast.makeText(panel.activity,panel.activity.getResources().getString(R.string.TravellerProfileInitializeActivity_add_destination_date_now_error),Toast.LENGTH_SHORT).show();
            }else{
                // The start may equal the end, which gives a one-day trip; only a start strictly
                // after the end is rejected.
                if(panel.startDate.after(panel.endDate)){
                    Toast.makeText(panel.activity,panel.activity.getResources().getString(R.string.TravellerProfileInitializeActivity_add_destination_arrivaldate_error),Toast.LENGTH_SHORT).show();
                }else{
                    // When the button still shows the default city placeholder, nothing is saved,
                    // but the panel is still hidden below.
                    if(!panel.cityButton.getText().toString().equals(panel.activity.getResources().getString(R.string.TravellerProfileInitializeActivity_btn_city))){
                        String tripDesc = panel.cityButton.getText().toString() + " (" + panel.startDateView.getText().toString() + " - " + panel.endDateView.getText().toString() + ")";
                        // Save trip schedule info
                        JSONTravellerSchedule schedule = new JSONTravellerSchedule();
                        schedule.setCity(panel.activity.city.getId());
                        schedule.setCountry(panel.activity.city.getCountryId());
                        // Both times are formatted in UTC by DateUtil, while the labels in
                        // tripDesc come from commitDate's local formatting.
                        schedule.setStartTime(DateUtil.fromDateToString(panel.startDate.getTime(), TimeZone.getTimeZone("UTC")));
                        schedule.setEndTime(DateUtil.fromDateToString(panel.endDate.getTime(), TimeZone.getTimeZone("UTC")));

                        panel.activity.schedules.add(schedule);
                        // Add to trip items UI
                        panel.activity.addTripItem(tripDesc);
                    }
                    //隐藏窗口
                    panel.hide();
                }
            }
        }
    }
}

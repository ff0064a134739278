/*
 * Loads the guide profile for TravellerBookTourActivity off the UI thread, then fills in the
 * screen. doInBackground writes activity.guideProfile, and onPostExecute reads it back on the UI
 * thread. From it the task looks up the city, sets the tour type, city, price and guide name, and
 * sets up tourTime in the city's time zone. The progress bar is shown in onPreExecute and hidden
 * again in onPostExecute.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Ghost.guide.GuideProfileService;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.Util.EmailUtils;

import java.util.Calendar;
import java.util.TimeZone;

class GuideProfileLoadTask extends AsyncTask<Void, Void, Void> {
    final TravellerBookTourActivity activity;

    GuideProfileLoadTask(TravellerBookTourActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        GuideProfileService guideService = ServiceProvider.getGuideService(activity);
        // The server copy comes first; the local database copy is used only when the server
        // returns null.
        activity.guideProfile = guideService.getGuideProfileByIdFromServer(activity.guideId);
        if (activity.guideProfile == null) {
            activity.guideProfile = guideService.getGuideProfileByIdFromDB(activity.guideId);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (activity.progressBar != null) {
            activity.progressBar.bringToFront();
            activity.progressBar.setVisibility(View.GONE);
        }

        if (activity.guideProfile != null) {
            // City text and price need the city; when it is not found, only the name is filled in
            // and tourTime falls back to the device zone.
            activity.city = ServiceProvider.getCityService(activity).getCityById(activity.guideProfile.getCity());
            if (activity.city != null) {
                // Builds text such as "<tour type> in <city name>".
                activity.cityText.setText(EmailUtils.getTourType(activity, activity.guideProfile.getTourType()) +
                        " in " + activity.city.getCityName());
                // The price is rounded to a whole number and followed by the city's currency: 49.6
                // shows as 50.
                activity.priceText.setText(Math.round(activity.guideProfile.getTourPrice()) + " " + activity.city.getCurrency());
            }
            activity.titleText.setText(activity.guideProfile.getGuideFirstname());
            // tourTime starts at the current moment in the city's zone; TripDateWheelDialog later
            // changes it in place.
            activity.tourTime = activity.city != null
                    ? Calendar.getInstance(TimeZone.getTimeZone(activity.city.getTimezone()))
                    : Calendar.getInstance();
        } else {
            // A profile was found neither on the server nor in the database.
            Toast.makeText(activity,
                    activity.getResources().getString
                            (R.string.TravellerBookTourActivity_error_get_guide_price),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background work, so the spinner shows during the load.
        if (activity.progressBar != null) {
            activity.progressBar.bringToFront();
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}

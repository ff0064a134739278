/*
 * Reports the outcome of a report sent from the traveller detail screen as a toast: the exception
 * message on failure, a thank-you on success.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class ReportRequestListener implements RequestListener<Boolean>
{
    final TravellerDetailVentouraActivity activity;

    ReportRequestListener(TravellerDetailVentouraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean)
    {
        // The thank-you is shown for any returned value, including false.
        Toast.makeText(activity, activity.getResources().getString(R.string.TravellerDetailVentouraActivity_report_thanks), Toast.LENGTH_SHORT).show();
    }
}

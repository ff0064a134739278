/*
 * Forwards a click on any view it is attached to to the pay-summary activity's onPayClick, without
 * checking which view was clicked.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

class BookingSummaryClickListener implements View.OnClickListener
{
    final TravellerPayBookingSummaryActivity activity;

    BookingSummaryClickListener(TravellerPayBookingSummaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onPayClick();
    }
}

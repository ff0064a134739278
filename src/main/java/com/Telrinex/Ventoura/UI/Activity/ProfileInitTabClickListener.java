/*
 * Opens the popup for whichever setup page the viewPager currently shows: page 0 opens the country
 * popup, and page 1 resets the date popup with setDefault() before showing it. On any other page
 * the tap does nothing.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

class ProfileInitTabClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        switch (activity.viewPager.getCurrentItem())
        {
            case 0:
                activity.countryPopup.show();
                break;

            case 1:
                activity.datePopup.setDefault();
                activity.datePopup.show();
                break;

            default:
                break;
        }
    }

    final TravellerProfileInitializeActivity activity;

    ProfileInitTabClickListener(TravellerProfileInitializeActivity activity)
    {
        this.activity = activity;
    }
}

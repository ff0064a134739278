/*
 * Click handler for the traveller matches fragment's go button; it tells the hosting activity to
 * switch to content page 1.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;

class TravellerGoVentouraClickListener implements View.OnClickListener{

    final TravellerMatchesFragment fragment;


    TravellerGoVentouraClickListener(TravellerMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        // switch the traveller portal page
        fragment.activity.switchContent(1);
    }
}

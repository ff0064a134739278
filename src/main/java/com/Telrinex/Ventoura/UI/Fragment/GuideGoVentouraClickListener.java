/*
 * Click handler for the local matches fragment's go button; it asks the hosting activity to switch
 * to content page 1.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;

class GuideGoVentouraClickListener implements View.OnClickListener{

    final LocalMatchesFragment fragment;


    GuideGoVentouraClickListener(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        // switch the traveller portal page
        fragment.activity.switchContent(1);
    }
}

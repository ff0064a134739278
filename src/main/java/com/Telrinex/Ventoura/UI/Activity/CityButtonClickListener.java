/*
 * Handles the trip panel's city button: it hides the date panel, then shows the activity's
 * tripPopup. It reaches the popup through the panel's own activity reference, not through the
 * stored activity field.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

class CityButtonClickListener implements View.OnClickListener {
    final TravellerProfileInitializeActivity activity;
    final TripDatePanel panel;
    CityButtonClickListener(TripDatePanel panel,TravellerProfileInitializeActivity activity){
        this.panel = panel;
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        panel.hide();
        panel.activity.tripPopup.show();
    }
}

/*
 * Opens the start-date wheel. The start wheel panel zooms in and replaces the start date label,
 * and the three start wheels are moved to startDate's year, month and day.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {
    final TripDatePanel panel;
    StartDateClickListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.startWheelPanel.startAnimation(panel.activity.zoomInAnimation);
        panel.startWheelPanel.setVisibility(View.VISIBLE);
        panel.startDatePanel.setVisibility(View.INVISIBLE);

        panel.setDateWheelValue(panel.startDate.get(Calendar.YEAR), panel.startDate.get(Calendar.MONTH), panel.startDate.get(Calendar.DAY_OF_MONTH),true);

        // On the first open after a reset, only the flag is cleared. On later opens the end wheel
        // is closed and endDate is committed to its label, so the two wheel panels are never
        // visible together.
        if (panel.initialPhase) {
            panel.initialPhase = false;
        } else {
            panel.commitDate(panel.endDate, panel.endDateView);
            panel.endWheelPanel.setVisibility(View.INVISIBLE);
            panel.endDatePanel.setVisibility(View.VISIBLE);
        }
    }
}

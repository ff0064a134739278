/*
 * Opens the end-date wheel. The end wheel panel zooms in and replaces the end date label, and the
 * three end wheels are moved to endDate's year, month and day.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {
    final TripDatePanel panel;
    EndDateClickListener(TripDatePanel panel){
        this.panel = panel;
    }
    @Override
    public void onClick(View view) {
        panel.endWheelPanel.startAnimation(panel.activity.zoomInAnimation);
        panel.endWheelPanel.setVisibility(View.VISIBLE);
        panel.endDatePanel.setVisibility(View.INVISIBLE);

        panel.setDateWheelValue(panel.endDate.get(Calendar.YEAR), panel.endDate.get(Calendar.MONTH), panel.endDate.get(Calendar.DAY_OF_MONTH),false);

        // On the first open after a reset, only the flag is cleared because no start wheel is open
        // yet. On later opens the start wheel is closed and startDate is committed to its label,
        // so only one wheel shows at a time.
        if (panel.initialPhase) {
            panel.initialPhase = false;
        } else {
            panel.commitDate(panel.startDate, panel.startDateView);
            panel.startDatePanel.setVisibility(View.VISIBLE);
            panel.startWheelPanel.setVisibility(View.INVISIBLE);
        }
    }
}

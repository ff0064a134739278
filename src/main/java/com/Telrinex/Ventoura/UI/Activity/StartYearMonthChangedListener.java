/*
 * When the start year or month wheel changes outside a drag, this resizes the start day wheel to
 * the new month's length, keeping startDayIndex or clamping it, and then rebuilds startDate. The
 * resize must come first because updateDate reads the day wheel's current item.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

class StartYearMonthChangedListener implements OnWheelChangedListener {
    final TripDatePanel panel;
    StartYearMonthChangedListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!panel.startWheelScrolling) {
            //set day sum of month
            panel.updateDaySumOfMonth(panel.startYearWheel,panel.startMonthWheel,panel.startDayWheel,panel.startDayIndex);
            //update
            panel.updateDate(panel.startDate, panel.startYearWheel, panel.startMonthWheel, panel.startDayWheel, panel.startWeekdayView, true);
        }
    }
}

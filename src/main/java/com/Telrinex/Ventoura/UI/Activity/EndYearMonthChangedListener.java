/*
 * When the end year or month wheel changes outside a drag, this resizes the end day wheel to the
 * new month's length, keeping endDayIndex or clamping it, and then rebuilds endDate. The resize
 * must come first because updateDate reads the day wheel's current item.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

class EndYearMonthChangedListener implements OnWheelChangedListener {
    final TripDatePanel panel;

    EndYearMonthChangedListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!panel.endWheelScrolling) {
            //set day sum of month
            panel.updateDaySumOfMonth(panel.endYearWheel,panel.endMonthWheel,panel.endDayWheel,panel.endDayIndex);
            //update
            panel.updateDate(panel.endDate, panel.endYearWheel, panel.endMonthWheel,panel. endDayWheel,panel.endWeekdayView, false);
        }
    }
}

/*
 * Runs when the end day wheel's value changes outside a drag. It stores the new index in
 * endDayIndex and rebuilds endDate from the three end wheels. While a drag is in progress,
 * EndDayScrollListener does this work once the drag ends.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

class EndDayChangedListener implements OnWheelChangedListener {
    final TripDatePanel panel;
    EndDayChangedListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!panel.endWheelScrolling) {
            panel.endDayIndex = newValue;
            panel.updateDate(panel.endDate, panel.endYearWheel, panel.endMonthWheel,panel. endDayWheel,panel.endWeekdayView, false);
        }
    }
}

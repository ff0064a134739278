/*
 * Runs when the start day wheel's value changes outside a drag. It stores the new index in
 * startDayIndex and rebuilds startDate from the three start wheels. During a drag,
 * StartDayScrollListener does this once the drag ends.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

class StartDayChangedListener implements OnWheelChangedListener {
    final TripDatePanel panel;
    StartDayChangedListener(TripDatePanel panel){
        this.panel = panel;
    }
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!panel.startWheelScrolling) {
            panel.startDayIndex = newValue;
            panel.updateDate(panel.startDate, panel.startYearWheel, panel.startMonthWheel, panel.startDayWheel, panel.startWeekdayView, true);
        }
    }
}

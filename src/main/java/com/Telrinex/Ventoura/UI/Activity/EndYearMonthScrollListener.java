/*
 * Suspends end year and month change handling while either wheel is being dragged. On release it
 * resizes the end day wheel for the chosen month and rebuilds endDate once from the settled
 * wheels, in the same order as the change listener.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class EndYearMonthScrollListener implements OnWheelScrollListener {
    final TripDatePanel panel;

    EndYearMonthScrollListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        panel.endWheelScrolling = false;
        panel.updateDaySumOfMonth(panel.endYearWheel,panel.endMonthWheel,panel.endDayWheel,panel.endDayIndex);
        panel.updateDate(panel.endDate, panel.endYearWheel, panel.endMonthWheel,panel. endDayWheel,panel.endWeekdayView, false);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
        panel.endWheelScrolling = true;
    }
}

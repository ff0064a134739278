/*
 * Suspends start year and month change handling while either wheel is being dragged. On release it
 * resizes the start day wheel for the chosen month and then rebuilds startDate once from the
 * settled wheels, in the same order as the change listener.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class StartYearMonthScrollListener implements OnWheelScrollListener {
    final TripDatePanel panel;
    StartYearMonthScrollListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        panel.startWheelScrolling = false;
        panel.updateDaySumOfMonth(panel.startYearWheel,panel.startMonthWheel,panel.startDayWheel,panel.startDayIndex);
        panel.updateDate(panel.startDate, panel.startYearWheel, panel.startMonthWheel, panel.startDayWheel, panel.startWeekdayView, true);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
        panel.startWheelScrolling = true;
    }
}

/*
 * Brackets a drag of the start day wheel. At the start startWheelScrolling is set, so change
 * events are ignored. When the drag finishes, the settled item becomes startDayIndex and startDate
 * is rebuilt once rather than on every step.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class StartDayScrollListener implements OnWheelScrollListener {
    final TripDatePanel panel;

    StartDayScrollListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        panel.startWheelScrolling = false;
        panel.startDayIndex = wheel.getCurrentItem();
        panel.updateDate(panel.startDate, panel.startYearWheel, panel.startMonthWheel, panel.startDayWheel, panel.startWeekdayView, true);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
        panel.startWheelScrolling = true;
    }
}

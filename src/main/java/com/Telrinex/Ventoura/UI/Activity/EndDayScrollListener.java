/*
 * Brackets a drag of the end day wheel. At the start endWheelScrolling is set, so change events
 * are ignored. When the drag finishes, the wheel's settled item becomes endDayIndex and endDate is
 * rebuilt once instead of on every step.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class EndDayScrollListener implements OnWheelScrollListener {
    final TripDatePanel panel;

    EndDayScrollListener(TripDatePanel panel){
        this.panel = panel;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {

        panel.endWheelScrolling = false;
        panel.endDayIndex = wheel.getCurrentItem();
        panel.updateDate(panel.endDate, panel.endYearWheel, panel.endMonthWheel,panel. endDayWheel,panel.endWeekdayView, false);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
        panel.endWheelScrolling = true;
    }
}

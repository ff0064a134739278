/*
 * Lets a tap on any item of the end year, month or day wheel scroll that wheel to the tapped item
 * with animation.
 */
package com.Telrinex.Ventoura.UI.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;

class EndWheelClickListener implements OnWheelClickedListener {
    final TripDatePanel panel;
    EndWheelClickListener(TripDatePanel panel){
        this.panel = panel;
    }
    @Override
    public void onItemClicked(AbstractWheel wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex, true);
    }
}

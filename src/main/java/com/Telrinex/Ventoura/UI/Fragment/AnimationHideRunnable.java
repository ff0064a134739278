/*
 * Runnable that hides the fragment's match notification by starting its slide-up animation on the
 * layout and then marking the layout invisible.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;

class AnimationHideRunnable implements Runnable {

    final TravellerVentouringFragment fragment;

    AnimationHideRunnable(TravellerVentouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.matchNotificationLayout.startAnimation(fragment.slideUpAnimation);
        fragment.matchNotificationLayout.setVisibility(View.INVISIBLE);
    }

}

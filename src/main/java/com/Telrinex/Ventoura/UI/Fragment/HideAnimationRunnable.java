/*
 * Hides the match notification banner by starting the parent's slide-up animation on it and then
 * marking it invisible.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;

class HideAnimationRunnable implements Runnable {

    /**
     * Instantiates a new hide animation runnable.
     *
     * @param parent the parent
     */
    HideAnimationRunnable(final GuideVentouringFragment parent) {
        this.parent = parent;
    }

    final GuideVentouringFragment parent;

    @Override
    public void run() {
        parent.matchNotificationLayout.startAnimation(parent.slideUpAnimation);
        parent.matchNotificationLayout.setVisibility(View.INVISIBLE);
    }

}

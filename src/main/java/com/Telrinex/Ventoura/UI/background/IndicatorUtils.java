/*
 * Refreshes a circle page indicator after its pages change, then centres it in a RelativeLayout
 * parent at wrap-content size and queues a redraw.
 */
package com.Telrinex.Ventoura.UI.background;

import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

public class IndicatorUtils {

    public static void updateVpIndicator(CirclePageIndicator indicator) {
        indicator.notifyDataSetChanged();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        indicator.setLayoutParams(params2);
        indicator.postInvalidate();
    }
}

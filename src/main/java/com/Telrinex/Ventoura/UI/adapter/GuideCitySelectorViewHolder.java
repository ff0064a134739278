/*
 * Holds a guide city row's name and local-label views.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

class GuideCitySelectorViewHolder{

    TextView titleView;
    TextView localLabelView;

}

/*
 * Plain field holder carrying one TextView, with no behavior.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

class CitySelectorItemHolder {
    TextView cityNameView;
}

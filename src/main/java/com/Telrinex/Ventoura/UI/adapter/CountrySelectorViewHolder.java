/*
 * Holds a country row's name view for reuse.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

class CountrySelectorViewHolder{

    TextView nameView;

}

/*
 * Keeps the label of a tour type row so it is looked up once.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

class TourTypeViewHolder {
	TextView label;
}

/*
 * Groups the five child views of a booking row so bindView can reach them together.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

import com.Telrinex.Ventoura.UI.View.RoundedImageView;

class BookingViewHolder{
	
	RoundedImageView  imageView;
	TextView  nameView;
	TextView  dateView;
	TextView  statusView;
	TextView  newView;
	
	
	
}

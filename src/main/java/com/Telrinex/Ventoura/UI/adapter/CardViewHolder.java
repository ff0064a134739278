/*
 * Holds an image view and three text views so a card's child views can be kept together.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

import com.Telrinex.Ventoura.UI.View.RoundedImageView;

class CardViewHolder{
	
	RoundedImageView  imageView;
	TextView  titleView;
	TextView  typeView;
	TextView  detailView;
	
	
	
}

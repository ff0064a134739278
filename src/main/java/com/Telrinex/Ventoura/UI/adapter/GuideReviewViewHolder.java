/*
 * Caches a review row's four child views so getView looks them up once.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

class GuideReviewViewHolder {
	TextView travellerNameView;
	TextView messageView;
	TextView dateView;
	RatingBar ratingBar;
}

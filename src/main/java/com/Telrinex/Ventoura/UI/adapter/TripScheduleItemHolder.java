/*
 * Caches the five views that TripScheduleAdapter looks up once per inflated row and stores as the
 * row's tag.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

import com.Telrinex.Ventoura.UI.View.RoundedImageView;

class TripScheduleItemHolder {
    RoundedImageView cityImageView;
    TextView nameView;
    TextView dateView;
    TextView newBadgeView;
    RoundedImageView countryFlagView;
}

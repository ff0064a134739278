/*
 * Holds the ten star drawables for a score out of 10. A score of 6.6 rounds to 7 and reads index
 * 6, rating_star_7, so only rounded scores from 1 to 10 fall inside the array.
 */
package com.Telrinex.Ventoura.constant;

import com.Telrinex.Ventoura.R;

/**
 * The star images for an average review score out of 10, one per half star:
 * STAR_IMAGES[round(score) - 1].
 */
public class RatingResources {
    public static final int[] STAR_IMAGES = {R.drawable.rating_star_1, R.drawable.rating_star_2, R.drawable.rating_star_3,
            R.drawable.rating_star_4, R.drawable.rating_star_5, R.drawable.rating_star_6, R.drawable.rating_star_7,
            R.drawable.rating_star_8, R.drawable.rating_star_9, R.drawable.rating_star_10};
}

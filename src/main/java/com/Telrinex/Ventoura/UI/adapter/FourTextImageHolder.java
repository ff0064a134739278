/*
 * Plain field holder carrying one RoundedImageView and four TextView references, with no behavior
 * of its own.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

import com.Telrinex.Ventoura.UI.View.RoundedImageView;

class FourTextImageHolder {
    RoundedImageView imageView;
    TextView firstTextView;
    TextView secondTextView;
    TextView thirdTextView;
    TextView fourthTextView;
}

/*
 * Finds the face ImageView once from an item view and keeps it, so callers can reuse it without
 * repeating the lookup.
 */
package com.Telrinex.Ventoura.UI.holder;

import android.view.View;
import android.widget.ImageView;

import com.Telrinex.Ventoura.UI.Activity.R;

public class ImageViewHolder {

    public ImageView faceImage;

    public ImageViewHolder(View view) {
        faceImage = (ImageView) view.findViewById(R.id.item_iv_face);
    }
}

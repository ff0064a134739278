/*
 * Looks up the text view and cancel icon of a single tag once from its root view and keeps them in
 * public fields; an id missing from the layout leaves its field null.
 */
package com.Telrinex.Ventoura.UI.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

public class TagViewHolder {

    public TextView tagText;

    public ImageView cancelIcon;

    public TagViewHolder(View rootView) {
        this.tagText = (TextView) rootView.findViewById(R.id.tv_tags);
        this.cancelIcon = (ImageView) rootView.findViewById(R.id.iv_cancel_tags);
    }

}

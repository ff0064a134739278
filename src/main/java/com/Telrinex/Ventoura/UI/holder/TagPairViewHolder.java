/*
 * Holds the views of a row that shows two tags side by side, each with its own text and cancel
 * icon. They are found once by id in the row's root view so later binding skips the lookups.
 */
package com.Telrinex.Ventoura.UI.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

public class TagPairViewHolder {

    public TextView leftTagText;

    public ImageView leftCancelIcon;

    public TextView rightTagText;

    public ImageView rightCancelIcon;

    public TagPairViewHolder(View rootView) {
        // Each field is null if its id is missing from the inflated layout.
        this.leftTagText = (TextView) rootView.findViewById(R.id.tv_tags_left);
        this.leftCancelIcon = (ImageView) rootView.findViewById(R.id.iv_cancel_tags_left);
        this.rightTagText = (TextView) rootView.findViewById(R.id.tv_tags_right);
        this.rightCancelIcon = (ImageView) rootView.findViewById(R.id.iv_cancel_tags_right);
    }
}

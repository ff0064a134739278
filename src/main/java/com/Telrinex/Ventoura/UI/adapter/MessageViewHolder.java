/*
 * Holds one message row's name, unread, time, unread-count and rounded head image views.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

import com.Telrinex.Ventoura.UI.View.RoundedImageView;

class MessageViewHolder {
	TextView nameView;
    TextView unreadView;
    TextView timeView;
    TextView unreadCountView;
    RoundedImageView headImageView;
}

/*
 * Groups the three views of one chat row: the message text, the sender's avatar and the time tip.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Filled fresh on each getView and stored as the row's tag; status rows never get one.
 */
class ChattingViewHolder {
	TextView messageText;
	ImageView headImage;
	TextView timeTips;
}

/*
 * Gives every scroll the same duration, 800 ms by default: both startScroll overloads ignore any
 * duration passed in and use mDuration, which setmDuration changes for later scrolls.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller that takes the same time for every page change, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 800;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public void setmDuration(int duration) {
		this.mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}

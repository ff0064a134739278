/*
 * Lets swiping be switched off while setCurrentItem still changes pages.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that only the code changes pages.
 */
public class SlidingPageViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public SlidingPageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When paging is off, the && skips ViewPager's touch handling and reports the touch
		// unused.
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
}

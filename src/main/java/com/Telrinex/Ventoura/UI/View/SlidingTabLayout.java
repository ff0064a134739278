/*
 * Builds one equal-width tab per page of a ViewPager, titled with the adapter's page titles. A tap
 * selects the tab's page, and a page listener keeps selected in step so onDraw can draw the line
 * under that tab. The colour comes from the colorizer when one is set, otherwise dark grey.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one a page of a ViewPager, titled by the adapter's page titles; tapping a tab shows
 * its page, and a line in the colorizer's colour marks the page shown.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint();
	private ViewPager viewPager;
	private IndicatorColorizer colorizer;
	private int selected;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The tabs stretch to fill the width when they are narrower than the view.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A ViewGroup skips onDraw by default, and the indicator line is drawn there.
		setWillNotDraw(false);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setCustomTabColorizer(IndicatorColorizer colorizer) {
		this.colorizer = colorizer;
		invalidate();
	}

	/**
	 * The pager must already have its adapter; tabs are rebuilt from it on each call.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(page);
				}
			});
			// Zero width with weight 1 gives every tab the same share of the strip.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		selected = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected = position;
				invalidate();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabStrip.getChildAt(selected);
		if (tab != null) {
			indicatorPaint.setColor(colorizer == null ? Color.DKGRAY : colorizer.getIndicatorColor(selected));
			float thickness = 3 * getResources().getDisplayMetrics().density;
			// A 3 dp line along the bottom, spanning the selected tab from its left to its right.
			canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}

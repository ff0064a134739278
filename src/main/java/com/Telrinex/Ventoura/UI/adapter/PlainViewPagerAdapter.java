/*
 * Pages a ViewPager through a list of prebuilt views. instantiateItem adds the view at a position
 * to the pager and returns it as the key, and destroyItem removes it again. The list is held by
 * reference and read on every call.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are existing views rather than fragments. Each view is its own key, so isViewFromObject
 * compares them by identity.
 */
public class PlainViewPagerAdapter  extends  android.support.v4.view.PagerAdapter {
    private List<View> pages;

    public PlainViewPagerAdapter(List<View> pages){
        super();
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Removes the same view instantiateItem added, so that page can be added again later without
     * already having a parent.
     */
    @Override
    public void destroyItem(View container, int position, Object obj) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    /**
     * The container must be a ViewPager, because of the cast.
     */
    @Override
    public Object instantiateItem(View container, int position) {
    	((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }
    
    /**
     * The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
     * that are already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view==object;
	}
}

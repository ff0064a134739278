/*
 * Pager adapter backed by the guide bookings fragment's tabs list: the page count and each
 * position's fragment and title are read from the PageEntry at that index, so the list's order
 * sets the tab order.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GuideBookingsPagerAdapter extends FragmentPagerAdapter {
	
	GuideBookingsPagerAdapter(GuideBookingsFragment guideBookingsFragment,
			FragmentManager fm) {
		super(fm);
		this.fragment = guideBookingsFragment;
	}

	final GuideBookingsFragment fragment;
	
	@Override
    
    public Fragment getItem(int position){
        // Returns the fragment already stored in the entry rather than building a new one.
        return fragment.tabs.get(position).getFragment();
    }
    
    @Override
    public int getCount() {
        return fragment.tabs.size();
    }
    @Override
    public CharSequence getPageTitle(int position){
        return fragment.tabs.get(position).getTitle();
    }
    

}

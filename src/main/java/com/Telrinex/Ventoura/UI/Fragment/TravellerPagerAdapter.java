/*
 * Serves the traveller message tabs from the parent's tabPages list, which is read on every call,
 * so count, fragments and titles follow that list by position. The fragment returned is the
 * instance kept in the PageInfo, not a new one.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TravellerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Instantiates a new traveller pager adapter.
     *
     * @param parent the parent
     * @param fm     the fm
     */
    TravellerPagerAdapter(final TravellerMessageFragment parent, final FragmentManager fm) {
        super(fm);
        this.parent = parent;
    }

    final TravellerMessageFragment parent;

    @Override
    public int getCount() {
        return parent.tabPages.size();
    }

    @Override
    public Fragment getItem(final int position) {
        final PageInfo itemInfo = parent.tabPages.get(position);
        return itemInfo.getFragment();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return parent.tabPages.get(position).getTitle();
    }
}

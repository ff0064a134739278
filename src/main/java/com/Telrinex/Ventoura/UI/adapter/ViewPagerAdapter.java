/*
 * Pages through a list of prepared views, each shown inside a PageFragment. The page count is the
 * size of the views list, and each page's view is tagged with its position and handed, with that
 * position, to the fragment the base class returns.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.Telrinex.Ventoura.UI.Fragment.PageFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<View> views;

    public ViewPagerAdapter(FragmentManager fm, List<View> views) {
        super(fm);
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Fragment getItem(int position) {
        return new PageFragment();
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged,
     * so pages are rebuilt from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        views.get(position).setTag(position);
        // The base class may return a new fragment from getItem or one restored from saved state,
        // and either one receives the view.
        PageFragment fragment = (PageFragment) super.instantiateItem(container, position);
        fragment.setCurrentView(views.get(position), position);
        return fragment;
    }
}

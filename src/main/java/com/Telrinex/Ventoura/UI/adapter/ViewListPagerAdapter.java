/*
 * Pages through a list of views, giving each one a TripListFragment managed by the fragment-state
 * pager; the page count is the number of views. instantiateItem lets the base class return an
 * existing fragment or build one through getItem, then gives that fragment its view and position.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.Telrinex.Ventoura.UI.Fragment.TripListFragment;

import java.util.List;

public class ViewListPagerAdapter extends FragmentStatePagerAdapter {

    public List<View> views;

    public ViewListPagerAdapter(FragmentManager fm, List<View> views) {
        super(fm);
        this.views = views;
    }

    @Override
    public Fragment getItem(int i) {
        // Builds a bare fragment; its view is given in instantiateItem.
        return new TripListFragment();
    }

    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public View getView(int position) {
        return views.get(position);
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        // The base call may return a fragment already held without calling getItem, so the view is
        // set here to cover both cases.
        TripListFragment fragment = (TripListFragment) super.instantiateItem(container, position);


        fragment.setCurrentView(views.get(position),position);
        return fragment;
    }
}

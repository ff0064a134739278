/*
 * Supplies one ProfileImageFragment per ImageProfile in the given list, created by position when
 * the pager asks for it. The list is kept by reference, so the page count always follows its
 * current size.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.UI.Fragment.ProfileImageFragment;

import java.util.List;

public class EntryPagerAdapter extends FragmentStatePagerAdapter {

    private List<ImageProfile> entries;

    public EntryPagerAdapter(FragmentManager fm, List<ImageProfile> entries) {
        super(fm);
        this.entries = entries;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; a position outside the list makes entries.get
        // throw.
        return ProfileImageFragment.newInstance(entries.get(position));
    }
}

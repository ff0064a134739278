/*
 * Supplies the pages of a one-tab pager, each a ProfileEditFragment for the given role, used as a
 * ScrollTabFragment. Each created page is recorded by position in a sparse array, so callers can
 * reach page scroll listeners through getScrollTabHolders. The listener from
 * setTabHolderScrollingContent is passed only to pages created after it is set, so it must be set
 * before the pager first asks for pages.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.ProfileEditFragment;
import com.Telrinex.Ventoura.UI.Fragment.ScrollTabFragment;
import com.Telrinex.Ventoura.UI.holder.ScrollListener;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private ScrollListener scrollTabHolder;
    private UserRole role;
    /**
     * The page count comes from this array's length, so there is exactly one page.
     */
    private final String[] titles = {"Page 1"};
    private SparseArrayCompat<ScrollListener> scrollTabHolders;

    public TabPagerAdapter(FragmentManager fm, UserRole role) {
        super(fm);
        
        this.role=role;
        
        scrollTabHolders = new SparseArrayCompat<ScrollListener>();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        ScrollTabFragment fragment = (ScrollTabFragment)ProfileEditFragment.newInstance(position,role);
        // A page created again for the same position replaces the earlier entry.
        scrollTabHolders.put(position, fragment);
        // While no listener is set, the new page gets none and is never updated later.
        if (scrollTabHolder != null) {
            fragment.setScrollTabHolder(scrollTabHolder);
        }

        return fragment;
    }

    public SparseArrayCompat<ScrollListener> getScrollTabHolders() {
        return scrollTabHolders;
    }

    public void setTabHolderScrollingContent(ScrollListener listener) {
        scrollTabHolder = listener;
    }

}

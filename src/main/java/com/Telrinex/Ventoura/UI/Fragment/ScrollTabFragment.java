/*
 * Base for tab fragments whose lists report scrolling. Both callbacks are empty here. A subclass
 * can override adjustScroll and forward its list's scroll events to the holder set through
 * setScrollTabHolder, which may still be null.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.Telrinex.Ventoura.UI.holder.ScrollListener;

public abstract class ScrollTabFragment extends Fragment implements ScrollListener {

    @Override
    public void adjustScroll(int scrollHeight) {

    }


    protected ScrollListener scrollTabHolder;

    /**
     * Sets the scroll tab holder.
     *
     * @param scrollTabHolder
     *            the new scroll tab holder
     */
    public void setScrollTabHolder(final ScrollListener scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int adjusthei) {

    }

}

/*
 * Wraps whatever view it was handed in a new FrameLayout each time the fragment's view is created.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One page of ViewPagerAdapter: shows the view it is handed inside a frame of its own, so that the
 * view can be taken out of the frame and handed to a new page.
 */
public class PageFragment extends Fragment {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	FrameLayout frame = new FrameLayout(getActivity());
	// setCurrentView must run first, and a view that still has a parent makes addView throw
	// IllegalStateException.
	frame.addView(contentView);
	return frame;
    }

    public void setCurrentView(View contentView, int viewType) {
	this.contentView = contentView;
    }
}

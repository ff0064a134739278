package com.Telrinex.Ventoura.UI.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of ViewPagerAdapter: shows the view it is handed.
 */
public class PageFragment extends Fragment {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return contentView;
    }

    public void setCurrentView(View contentView, int viewType) {
	this.contentView = contentView;
    }
}

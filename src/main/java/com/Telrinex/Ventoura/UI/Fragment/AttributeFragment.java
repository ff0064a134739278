/*
 * Uses a content view handed in from outside as this fragment's view, and adjusts it by a numeric
 * view type set beforehand. The fragment never inflates a layout itself. setCurrentView must run
 * before the view is created, because onCreateView uses contentView and returns it unchanged.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.AttractionListAdapter;

import java.util.ArrayList;

public class AttributeFragment extends Fragment {

    private View contentView;
    private int viewType;

    private TextView selectView;
    private ListView listView;
    private ArrayList<String> items;
    private AttractionListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	// Type 5 gets an attribute list with an adapter that starts empty. Any other type below 7
	// hides the select item: type 3 hides it, while type 7 or above leaves the view untouched.
	if (viewType == 5) {
	    listView = (ListView) contentView.findViewById(R.id.attr_listview);
	    items = new ArrayList<String>();
	    adapter = new AttractionListAdapter(getActivity(), items);
	    listView.setAdapter(adapter);
	} else if (viewType < 7) {
	    selectView = (TextView) contentView.findViewById(R.id.select_item);
	    selectView.setVisibility(View.GONE);
	}

	return contentView;
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
    }

    public void setCurrentView(View contentView, int viewType) {
	this.contentView = contentView;
	this.viewType = viewType;
    }
}

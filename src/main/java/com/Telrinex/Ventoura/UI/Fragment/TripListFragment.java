/*
 * Wraps a view supplied from outside rather than inflating one. setCurrentView must be called
 * before the view is created, and onCreateView then sets that view up by type and returns it.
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

public class TripListFragment extends Fragment {
	private View currentView;
	private int viewType;
	
	private ArrayList<String> items;
	private AttractionListAdapter tripAdapter;
	private TextView selectItemText;
	private ListView listView;


	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		//if it is the list view
		if(viewType ==1){
			// Type 1 binds the trip list view to an attraction adapter over a new, empty list.
			listView = (ListView)currentView.findViewById(R.id.trip_listview);
			items = new ArrayList<String>();
			tripAdapter = new AttractionListAdapter(getActivity(), items);
			listView.setAdapter(tripAdapter);
		}
		//if it is the trip select view
		else if(viewType <2){
			// Type 1 is caught above, so this branch covers types below 2 other than 1, such as 0,
			// and hides the select text. Types 2 and above are returned unchanged.
			selectItemText = (TextView)currentView.findViewById(R.id.select_item);
			selectItemText.setVisibility(View.GONE);
		}
		return currentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void setCurrentView(View v, int type){
		currentView = v;
		viewType = type;
	}


}

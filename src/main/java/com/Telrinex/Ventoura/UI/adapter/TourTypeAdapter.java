/*
 * Shows a list of strings as tour type selector rows, one label per item. New rows store a
 * TourTypeViewHolder in their tag, and reused rows read it back, so the label is looked up once
 * per row. The items field is public, so callers can change the list directly, and they then call
 * notifyDataSetChanged for the list to redraw.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

import java.util.List;

public class TourTypeAdapter extends BaseAdapter {
	
	private Context context;
	public List<String> items;
	public TourTypeAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		TourTypeViewHolder holder = null;
		// A null view means nothing to reuse, so the row is inflated and its holder tagged;
		// otherwise the tag must hold a holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_guide_init_tour_type_selector_item, null);
			holder = new TourTypeViewHolder();
			holder.label = (TextView) view.findViewById(R.id.tv_tour_type_selector_item);
			view.setTag(holder);
			
		} else {
			holder = (TourTypeViewHolder) view.getTag();
		}
		
		// The divider is looked up on every bind, because the holder keeps only the label.
		view.findViewById(R.id.item_divider).setAlpha((float)130);
		String dateOption = items.get(position);
		holder.label.setText(dateOption);

		return view;
	}

}

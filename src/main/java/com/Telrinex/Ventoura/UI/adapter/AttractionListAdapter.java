/*
 * Backs a list view with a list of strings, showing each in a row with a delete button. Tapping
 * the button removes that string from the list, refreshes the view, then passes its position to
 * the listener set through setOnRemoveItemListener. The constructor keeps the caller's list
 * itself, so getAttrList returns that same list, with every add, set and remove applied.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

import java.util.ArrayList;

public class AttractionListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> items;
	protected OnRemoveItemListener removeListener;
	
	public AttractionListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Removing by index shifts later items down one, so rows after it get new positions on the
	 * next bind.
	 */
	public void removeItem(int position) {
		this.items.remove(position);
		notifyDataSetChanged();
	}
	public void setItem(String string, int position) {
		this.items.set(position, string);
		notifyDataSetChanged();
	}
	public void addItem(String string) {
		this.items.add(string);
		notifyDataSetChanged();
	}
	public ArrayList<String> getAttrList() {
		return this.items;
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
		// The id is the position, so ids move when items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	       // Rows are reused, but the click listener is replaced on every bind, so it always
	       // captures the position of the current item.
	       if (null == convertView) {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.adapter_guide_init_attraction_item, null);
	        } 
	        TextView textView = (TextView) convertView.findViewById(R.id.attraction_item);
	        textView.setText(items.get(position));
	        ImageButton delButton = (ImageButton) convertView.findViewById(R.id.attraction_del);
	        delButton.setTag(position);
	        delButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list shrinks before the listener runs, so the listener sees the list
					// after removal.
					removeItem(position);
					removeListener.onRemoveItem(position);
				}
			});
		return convertView;
	}
	
    public void setOnRemoveItemListener(OnRemoveItemListener removelistener) {
    	this.removeListener = removelistener;
    }

}

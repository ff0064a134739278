/*
 * Draws LeftMenuItem entries as menu rows, each with an icon, a title and an unread badge. It
 * reuses a recycled row view whenever the list supplies one.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

public class LeftMenuAdapter extends ArrayAdapter<LeftMenuItem> {

	final GuideLeftMenuFragment fragment;

	public LeftMenuAdapter(GuideLeftMenuFragment fragment, Context context) {
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. Every field is then set again,
		// because a recycled row still holds another item's icon, title and badge.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_menu_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
		icon.setImageResource(getItem(position).iconRes);
		TextView title = (TextView) convertView.findViewById(R.id.row_text);
		title.setText(getItem(position).title);
		TextView titleTV = (TextView) convertView.findViewById(R.id.row_unread_tv);
		int count = getItem(position).unreadCount;
		// A count of 0 hides the badge, also on a recycled row.
		if (count > 0) {
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText(count + "");
		} else {
			titleTV.setVisibility(View.GONE);
		}

		return convertView;
	}
}

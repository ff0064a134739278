package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

public class MenuItemAdapter extends ArrayAdapter<MenuItem> {

    final MenuFragment parent;

    /**
     * Instantiates a new menu item adapter.
     *
     * @param parent  the parent
     * @param context the context
     */
    public MenuItemAdapter(final MenuFragment parent, final Context context) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0);
        this.parent = parent;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        View view = convertView;

        // Reuses a recycled row when one is offered and inflates only for new rows.
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_menu_item, null);
        }

        ((ImageView) view.findViewById(R.id.row_icon)).setImageResource(getItem(position).iconRes);
        ((TextView) view.findViewById(R.id.row_text)).setText(getItem(position).text);
        final TextView unreadTV = ((TextView) view.findViewById(R.id.row_unread_tv));
        final int unreadCount = getItem(position).unreadCount;
        // The badge is shown only for positive counts. Zero or less hides it, also on a recycled
        // row.
        if (unreadCount > 0) {
            unreadTV.setVisibility(View.VISIBLE);
            // Concatenation turns the int into text, since setText(int) would treat it as a
            // resource id.
            unreadTV.setText(unreadCount + "");
        } else {
            unreadTV.setVisibility(View.GONE);
        }
        return view;
    }

}

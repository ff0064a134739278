/*
 * Gives a list view one row per string item, each showing the role's profile edit layout: guides
 * get the guide layout and any other role the traveller one. The item strings themselves are never
 * put into the row.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;

import java.util.List;

/**
 * Rows of the profile edit list: each item shows the role's editable fields.
 */
public class ProfileEditAdapter extends BaseAdapter {

    private final List<String> items;
    private final UserRole role;

    public ProfileEditAdapter(List<String> items, UserRole role) {
        this.items = items;
        this.role = role;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is returned unchanged, since every row has the same layout and no
        // per-item content.
        if (convertView != null) {
            return convertView;
        }
        // Inflating against the parent without attaching keeps the layout's own size attributes.
        return LayoutInflater.from(parent.getContext()).inflate(role == UserRole.GUIDE
                ? R.layout.adapter_profile_edit_guide : R.layout.adapter_profile_edit_traveller, parent, false);
    }
}

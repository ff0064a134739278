/*
 * Feeds a list view with one row per city, showing the city's name and a check mark whose
 * visibility depends on whether the city's id is in a set the caller shares. Both the city list
 * and the set are read live on each bind and never changed here, so the caller edits them and then
 * asks the list to redraw.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.UI.Activity.R;

import java.util.List;
import java.util.Set;

/**
 * Lists cities and marks each row by whether its id is in the shared set.
 */
public class FilterCitySelectorAdapter extends BaseAdapter {
    /**
     * Public and held by reference: getCount and getView read it on every call, so its size must
     * not change without a redraw.
     */
    public List<City> cities;
    private Set<Integer> selectedCityIds;
    private Context context;
    private int[] sectionIndexes = new int[26];

    public FilterCitySelectorAdapter(Context _context, List<City> _cities, Set<Integer> _selectedCityIds) {
        this.context = _context;
        this.cities = _cities;
        // The set is held by reference; changes show once the list is redrawn.
        this.selectedCityIds = _selectedCityIds;
        // All 26 entries start at -1.
        for (int i = 0; i < sectionIndexes.length; i++)
            sectionIndexes[i] = -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a city when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CitySelectorItemHolder holder;
        // A row is inflated only when no recycled one is offered; its name view is found once and
        // kept in a holder on the tag, which the else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ventoura_filter_city_selector_item, null);
            holder = new CitySelectorItemHolder();
            holder.cityNameView = (TextView) convertView.findViewById(R.id.filter_city_selector_item_city);
            convertView.setTag(holder);
        } else {
            holder = (CitySelectorItemHolder) convertView.getTag();
        }
        City c = cities.get(position);
        String cityName = c.getCityName();
        holder.cityNameView.setText(cityName);
        // Looked up on every bind because the holder does not cache it.
        ImageView checkMarkView = (ImageView) convertView.findViewById(R.id.filter_city_selector_item_check);
        // Both branches set visibility, so a recycled row never keeps the previous state.
        if (selectedCityIds.contains(c.getId())) {
            checkMarkView.setVisibility(View.GONE);
        } else {
            checkMarkView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}

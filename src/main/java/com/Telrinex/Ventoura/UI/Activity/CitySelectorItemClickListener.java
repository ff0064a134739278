/*
 * On a city tap, stores the chosen City on the profile-initialize activity, passes its name to the
 * date popup, opens that popup and hides the picker, so choosing a city leads straight to date
 * entry.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.AdapterView;

class CitySelectorItemClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The position indexes the selector's cities list, which is the list its adapter shows.
        selector.activity.city = selector.cities.get(position);

        selector.activity.datePopup.setCity(selector.activity.city.getCityName());
        selector.activity.datePopup.show();
        selector.hide();
    }

    final CitySelector selector;

    final TravellerProfileInitializeActivity activity;

    CitySelectorItemClickListener(CitySelector selector, TravellerProfileInitializeActivity activity)
    {
        this.selector = selector;
        this.activity = activity;
    }
}

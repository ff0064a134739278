/*
 * Handles a tap in the country picker. The Country at that position in the selector's countries
 * list, the list its adapter also shows, becomes the activity's country. PushSelectedItem is then
 * called with 0, and the picker fades out.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectorItemClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        selector.activity.country = selector.countries.get(position);

        selector.activity.PushSelectedItem(0);
        selector.hide();
    }

    final CountrySelector selector;

    final TravellerProfileInitializeActivity activity;

    CountrySelectorItemClickListener(CountrySelector selector, TravellerProfileInitializeActivity activity)
    {
        this.selector = selector;
        this.activity = activity;
    }
}

/*
 * Builds a country picker inside the profile-initialize activity's country_selector_layout. The
 * countries are read once, alphabetically, from the country service and shown in the
 * lv_city_selector list through a country adapter with a QuickScroll handle and a right-hand
 * letter bar. The picker starts hidden, and show and hide fade it with the activity's shared
 * animations. CountrySelectorItemClickListener reads the same countries list by position, so list
 * order and adapter order always match.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.UI.View.QuickScroll;
import com.Telrinex.Ventoura.UI.adapter.GuideCountrySelectorAdapter;

import java.util.List;

class CountrySelector
{
    private ViewGroup container;

    private ListView countryList;

    /**
     * Package-visible so the item click listener can look up the tapped Country by position.
     */
    List<Country> countries;

    private Context context;

    public CountrySelector(TravellerProfileInitializeActivity activity, Context context)
    {
        // Assigned first because buildLetterBar, called below, reads resources through this field.
        this.activity = activity;
        this.context = context;

        container = (ViewGroup) activity.findViewById(R.id.country_selector_layout);

        countries = ServiceProvider.getCountryService(activity).getAllCountryAlphabetically();

        countryList = (ListView) container.findViewById(R.id.lv_city_selector);
        countryList.setOnItemClickListener(new CountrySelectorItemClickListener(this, activity));

        GuideCountrySelectorAdapter adapter = new GuideCountrySelectorAdapter(context, countries);
        countryList.setAdapter(adapter);

        QuickScroll quickScroll = (QuickScroll) container.findViewById(R.id.quickscroll);
        quickScroll.init(0, countryList, adapter, 0);
        quickScroll.setFixedSize(2);
        quickScroll.setPopupColor(QuickScroll.DEFAULT_BACKGROUND_COLOR, QuickScroll.DEFAULT_BORDER_COLOR, 1, Color.WHITE, 1f);

        // Added after the list; it aligns to the parent's right edge under the title bar.
        container.addView(buildLetterBar());

        // Begins hidden; show() reveals it.
        container.setVisibility(View.GONE);
    }

    /**
     * Builds the letter strip, 30 dp wide (e.g. 30 × 1.5 = 45 px at density 1.5) and full height,
     * with each letter weighted 1.
     */
    private View buildLetterBar()
    {
        LinearLayout ly = new LinearLayout(context);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(((int) (30 * activity.getResources().getDisplayMetrics().density)), RelativeLayout.LayoutParams.MATCH_PARENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.BELOW, R.id.city_selector_titlebar);

        ly.setLayoutParams(lp);

        ly.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp2.weight = 1;

        int letterGap;
        // At 1024 px or more of screen height, all 26 letters appear with a weight sum of 26.
        // Below that, the step of 2 yields A, C, … Y, 13 letters, matching a weight sum of 13.
        if (activity.getResources().getDisplayMetrics().heightPixels >= 1024)
        {
            ly.setWeightSum(26);
            letterGap = 1;
        }
        else
        {
            ly.setWeightSum(13);
            letterGap = 2;
        }

        for (char c = 'A'; c <= 'Z'; c += letterGap)
        {
            TextView letterItem = new TextView(context);

            // The same LayoutParams instance serves every letter view.
            letterItem.setLayoutParams(lp2);

            letterItem.setGravity(Gravity.CENTER_HORIZONTAL);
            letterItem.setText(Character.toString(c));
            letterItem.setTextColor(activity.getResources().getColor(R.color.guide_init_selector_light_white));

            ly.addView(letterItem);
        }

        return ly;
    }

    final TravellerProfileInitializeActivity activity;

    public void hide()
    {
        container.startAnimation(activity.fadeOutAnimation);
        container.setVisibility(View.GONE);
    }

    /**
     * Reports true for both VISIBLE and INVISIBLE; only GONE reads as hidden.
     */
    public boolean isShown()
    {
        return container.getVisibility() != View.GONE;
    }

    public void show()
    {
        container.startAnimation(activity.fadeInAnimation);
        container.setVisibility(View.VISIBLE);
    }
}

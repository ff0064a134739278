/*
 * Lets a traveller choose which cities from their upcoming schedules the city filter leaves out,
 * and whether that filter is on. Settings arrive in the intent under "travellerVFunctionSettings".
 * On every resume, refreshCityList gathers the distinct cities of the traveller's upcoming
 * schedules from the local database, reads the comma-separated excluded ids into excludedCityIds,
 * and binds both to the list adapter. Item taps toggle a check icon and the id's membership in the
 * set, and the switch flips the settings flag with an expand or hide animation. onBackPressed
 * joins the ids back into a comma string and returns it with the flag as RESULT_OK.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.UI.adapter.FilterCitySelectorAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TravellerVentouraFilterSpecifyCitySelectorActivity extends FragmentActivity
        implements
            AdapterView.OnItemClickListener
{

    TextView filterHintText;

    LinearLayout cityListBlock;

    private CheckBox filterSwitch;

    private View noItemsView;

    private ListView cityListView;

    /**
     * Rebuilt on every refresh and given to the adapter as is, so a list position indexes the same
     * city in onItemClick.
     */
    private List<City> cities;

    /**
     * Never cleared, so ids toggled by the user survive each refresh that onResume triggers.
     */
    private Set<Integer> excludedCityIds = new HashSet<Integer>();

    private Button addCityButton;

    private Button backButton;

    TravellerVFunctionSettings settings;

    private void refreshCityList()
    {
        // Get cities from DB

        Set<City> tempCities = new HashSet<City>();

        // Upcoming schedule
        List<JSONTravellerSchedule> scheduleItems = ServiceProvider.getTravellerBookingScheduleService(
                TravellerVentouraFilterSpecifyCitySelectorActivity.this)
                .getTravellerUpcomingScheduleListFromDB(settings.getTravellerId())
                .getTravellerScheduleList();

        if (scheduleItems != null)
        {

            // The cities pass through a HashSet, so they are distinct only as far as City's equals
            // and hashCode say, and their list order follows the set's iteration order.
            for (JSONTravellerSchedule schedule : scheduleItems)
            {
                City city = ServiceProvider.getCityService(this).getCityById(schedule.getCity());

                tempCities.add(city);
            }

        }

        // Put the distinct cities into the list

        this.cities = new ArrayList<City>();

        for (City city : tempCities)
        {
            cities.add(city);
        }

        // parse excluded cities str

        String excluded = settings.getExcludedCityIds();

        // Splitting an empty string gives one empty item, which the length check skips;
        // "3,,7,null" yields 3 and 7, dropping the blank and the "null" items.
        for (String excludedItem : excluded.split(","))
        {
            if (excludedItem == null || excludedItem.trim().length() <= 0
                    || excludedItem.contains("null"))
            {

            }
            else
            {
                excludedCityIds.add(Integer.valueOf(excludedItem));
            }

        }
        // Read once: from here on excludedCityIds holds the user's choices, which a later refresh
        // keeps.
        settings.setExcludedCityIds("");

        // Set adapter

        FilterCitySelectorAdapter adapter = new FilterCitySelectorAdapter(this, cities, excludedCityIds);

        // The adapter receives this same set object, which onItemClick later changes.
        cityListView.setAdapter(adapter);

        // With no cities only the empty-state view is shown, and the switch and list block keep
        // their layout state.
        boolean hasCities = cities.size() != 0;

        // Show "no add items prompt" if there's no cities

        if (hasCities == false)
        {
            noItemsView.setVisibility(View.VISIBLE);

        }
        else
        {
            noItemsView.setVisibility(View.GONE);

            // Open/close filter switch

            if (settings.isCityFilterTurnedOn())
            {
                filterSwitch.setChecked(true);

                filterHintText.setVisibility(View.GONE);

                cityListBlock.setVisibility(View.VISIBLE);

            }
            else
            {
                filterSwitch.setChecked(false);

                filterHintText.setVisibility(View.VISIBLE);

                cityListBlock.setVisibility(View.GONE);

            }

        }

    }

    final void openAddSchedule()
    {
        startActivity(new Intent(TravellerVentouraFilterSpecifyCitySelectorActivity.this,
                TravellerScheduleAddActivity.class));
    }

    // --------------------------------------------------------
    // Onclick listeners
    // --------------------------------------------------------

    public void btnActionOnClick(View v)
    {

        openAddSchedule();
    }

    public void btnBackOnClick(View v)
    {
        onBackPressed();
    }

    protected LayoutAnimationController getExpandAnimationController()
    {

        // Each child fades in from 0 to 1 over 300 ms while sliding down from one of its own
        // heights above into place; the 0.5 delay starts each child 150 ms after the previous one.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

        return controller;
    }

    protected LayoutAnimationController getHideAnimationController()
    {

        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // Each child slides up by one of its own heights while fading out, in reverse child order,
        // so the last child leaves first.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(300);

        animation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The block becomes GONE only after the slide ends, so its children stay visible
                // while they animate out.
                cityListBlock.setVisibility(View.GONE);
            }
        });

        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);

        return controller;
    }

    @Override
    public void onBackPressed()
    {

        // Put in excluded city ids

        String result = "";

        // Joins the ids and drops the final comma: {3, 7} gives "3,7," and then "3,7"; an empty
        // set gives an empty string.
        if (excludedCityIds.size() > 0)
        {
            for (int id : excludedCityIds)
            {
                result += id + ",";
            }
        }

        if (result.length() > 0)
        {
            result = result.substring(0, result.length() - 1);
        }

        Intent data = new Intent();

        // Put whether the city filter switch is on
        data.putExtra("INTENT_TRAVELLER_VFUNCTION_SETTINGS_CITY_FILTER_ON",
                settings.isCityFilterTurnedOn());

        data.putExtra("travellerVFunctionSettingsExcludedCities", result);

        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, data);

        super.onBackPressed();

        finish();
    }

    // --------------------------------------------------------------
    // Initialization
    // --------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveller_ventoura_filter_specify_city_selector);

        // Get current settings
        settings = (TravellerVFunctionSettings) getIntent().getSerializableExtra(
                "travellerVFunctionSettings");

        // Back button label
        backButton = (Button) findViewById(R.id.btn_back);
        // Labelled "Done" because leaving through back is what sends the choices back to the
        // caller.
        backButton.setText("Done");

        noItemsView = findViewById(R.id.activity_traveller_ventoura_filter_specific_city_no_items);
        cityListBlock = (LinearLayout) findViewById(R.id.activity_traveller_filter_specify_city_list_block);
        cityListView = (ListView) findViewById(R.id.lv_filter_city_selector);
        cityListView.setOnItemClickListener(this);

        // Initialize views
        filterHintText = (TextView) findViewById(R.id.activity_traveller_filter_specify_city_tv);

        filterSwitch = (CheckBox) findViewById(R.id.cb_filter_city_selector_filter_switch);

        filterSwitch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The branch follows the settings flag, not the checkbox, and flips the flag
                // itself, so the value returned in onBackPressed matches what is on screen.
                if (settings.isCityFilterTurnedOn())
                {
                    cityListBlock.setLayoutAnimation(getHideAnimationController());

                    cityListBlock.startLayoutAnimation();

                    filterHintText.setVisibility(View.VISIBLE);

                    settings.setCityFilterTurnedOn(false);

                }
                else
                {

                    cityListBlock.setLayoutAnimation(getExpandAnimationController());

                    cityListBlock.startLayoutAnimation();

                    cityListBlock.setVisibility(View.VISIBLE);

                    filterHintText.setVisibility(View.GONE);

                    settings.setCityFilterTurnedOn(true);

                }

            }
        });

        // This button sits inside the empty-state view; after a schedule is added, onResume
        // refreshes the list and the new city appears.
        addCityButton = (Button) noItemsView
                .findViewById(R.id.activity_traveller_ventoura_filter_city_specific_add_a_city);

        addCityButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                openAddSchedule();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Get selected icon
        ImageView checkImage = (ImageView) view.findViewById(R.id.filter_city_selector_item_check);

        // Hide or show check icon
        if (checkImage.isShown())
        {
            // The icon is toggled by what is currently on screen, while the set is toggled by
            // membership; both start from the adapter's state, so they change together.
            checkImage.setVisibility(View.GONE);
        }
        else
        {
            checkImage.setVisibility(View.VISIBLE);
        }

        // Add or remove id into excluded ids
        if (excludedCityIds.contains(cities.get(position).getId()) == false)
        {
            excludedCityIds.add(cities.get(position).getId());
        }
        else
        {
            excludedCityIds.remove(cities.get(position).getId());
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Refreshing on every resume picks up schedules added through openAddSchedule; the blanked
        // settings string stops the excluded ids from being read a second time.
        refreshCityList();
    }

}

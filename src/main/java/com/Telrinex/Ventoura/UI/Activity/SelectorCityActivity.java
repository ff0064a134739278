/*
 * Shows every city in alphabetical order in a list with a QuickScroll handle and a letter index
 * bar pinned to the right under the title bar. Tapping a row returns that City to the calling
 * activity under the extra "CitySelected" with RESULT_OK and closes the screen. The adapter and
 * the click handler share the cities list, so list positions index it directly.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Ghost.guide.CityRepository;
import com.Telrinex.Ventoura.UI.adapter.CitySelectorAdapter;
import com.Telrinex.Ventoura.UI.View.QuickScroll;

import java.util.List;

public class SelectorCityActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private CityRepository cityService;
    /**
     * Same list, in the same order, that the adapter shows; set to null in onDestroy.
     */
    private List<City> cities;
    private ListView cityListView;

    /**
     * Public with a single View argument, the shape of a layout onClick handler; it behaves like
     * the system Back key.
     */
    public void btnBackOnClick(View view){
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cities = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);
        ViewGroup rootContainerView = (ViewGroup) findViewById(R.id.city_selector_layout);

        cityListView = (ListView)findViewById(R.id.lv_city_selector);
        cityListView.setOnItemClickListener(this);
        cityService = ServiceProvider.getCityService(this);

        // onItemClick indexes this list with the row position, so it must remain the list given to
        // the adapter.
        cities = cityService.getAllCityAlphabetically();
        // bind city data to list view
        CitySelectorAdapter adp = new CitySelectorAdapter(this,cities);
        cityListView.setAdapter(adp);

        // init quick scroll
        QuickScroll quickScroll = (QuickScroll) findViewById(R.id.quickscroll);
        quickScroll.init(0, cityListView, adp, 0);
        quickScroll.setFixedSize(2);
        quickScroll.setPopupColor(
                QuickScroll.DEFAULT_BACKGROUND_COLOR,
                QuickScroll.DEFAULT_BORDER_COLOR,
                1,
                Color.WHITE,
                1f
        );
        View indexBar = createLetterIndexBar();
        // This root container applies the bar's RelativeLayout rules (right edge, below the title
        // bar).
        rootContainerView.addView(indexBar);
        setContentView(rootContainerView);
    }

    /**
     * Return view of letter index bar
     */
    private View createLetterIndexBar () {
        LinearLayout letterIndexLinearLayoutOuterWrapper;
        RelativeLayout.LayoutParams indexBarParams;
        int indexBarWidth;

        // set outer wrapper of letter index bar, mean LinearLayout LinearLayout...
        // set the position of LinearLayout, at the right side
        letterIndexLinearLayoutOuterWrapper = new LinearLayout(this);
        indexBarWidth=(int) (30 * getResources().getDisplayMetrics().density);
        indexBarParams = new RelativeLayout.LayoutParams(indexBarWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        indexBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // below the title bar
        indexBarParams.addRule(RelativeLayout.BELOW, R.id.city_selector_titlebar);
        letterIndexLinearLayoutOuterWrapper.setLayoutParams(indexBarParams);
        letterIndexLinearLayoutOuterWrapper.setOrientation(LinearLayout.VERTICAL);

        // Find appropriate layout param
        LinearLayout.LayoutParams temlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temlp.weight = 1;

        //================================英文介面==============================================
        // set the letters of letter index bar A - Z , mean TextView Text View ...
        // use the height of the screen, but it has difference in between different devices
        char letterSizeTemp = 'A';
        int increment = 1;
        if(getResources().getDisplayMetrics().heightPixels >= 1024){
            // for pixel 1080x1920
            letterIndexLinearLayoutOuterWrapper.setWeightSum(26);
            increment = 1;
        }else if(getResources().getDisplayMetrics().heightPixels >= 720){
            // for pixel 720x1280
            letterIndexLinearLayoutOuterWrapper.setWeightSum(13);
            increment = 2;
        }else if(getResources().getDisplayMetrics().heightPixels >= 480){
            // for pixel 480x800
            letterIndexLinearLayoutOuterWrapper.setWeightSum(13);
            increment = 2;
        }else{
            // for pixel smaller than 320x480
            letterIndexLinearLayoutOuterWrapper.setWeightSum(13);
            increment = 2;
        }
        while(letterSizeTemp <= 'Z'){
            TextView letterIndexer = new TextView(this);
            letterIndexer.setLayoutParams(temlp);
            letterIndexer.setGravity(Gravity.CENTER_HORIZONTAL);
            letterIndexer.setText(Character.toString(letterSizeTemp));
            letterIndexLinearLayoutOuterWrapper.addView(letterIndexer);
            // The loop ends once the letter passes 'Z'; with increment 2 it steps from 'Y' to '[',
            // so Z is not shown.
            letterSizeTemp += increment;
        }

        return letterIndexLinearLayoutOuterWrapper;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        // The tapped row's position indexes cities directly.
        intent.putExtra("CitySelected", cities.get(position));
        // Hands the chosen city back to the activity that started this one for a result.
        setResult(RESULT_OK, intent);
        finish();
    }

}

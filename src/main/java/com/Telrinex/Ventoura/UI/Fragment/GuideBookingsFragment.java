/*
 * Shows a guide's bookings as two swipeable tabs, upcoming and previous, and asks the server for
 * that guide's bookings each time its view is built. onCreate reads the signed-in user id from
 * shared preferences and fills the tab list. onCreateView starts the request through the
 * activity's spice manager. onViewCreated wires a ViewPager to a SlidingTabLayout, whose indicator
 * colour is read from the same tab list, so that list must be filled in onCreate first.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideBookingsRequest;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import com.Telrinex.Ventoura.UI.View.IndicatorColorizer;

public class GuideBookingsFragment extends ShowableFragment
{
    /**
     * Host activity, cast in onCreate; it supplies the spice manager used to run the bookings
     * request.
     */
    GuidePortalActivity activity;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabs;
    List<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Server-side id of the signed-in guide; it is -1 when the session preferences hold no id.
     */
    private long userId;
    
    LocalBroadcastManager localBroadcastManager;
    
    /**
     * Runs asynchronously and returns nothing; the bookings reach BookingsUpdateListener, which is
     * handed this fragment.
     */
    private void loadBookings()
    {
        GuideBookingsRequest req = new GuideBookingsRequest(activity, userId);
        activity.getSpiceManager().execute(req, new BookingsUpdateListener(this));
    }

    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        
        this.activity = (GuidePortalActivity)getActivity();
        
        SharedPreferences sp = this.activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
        userId = sp.getLong("userIdInServer", -1);
        
        
        // List order fixes tab order, so index 0 is upcoming and index 1 is previous; both tabs
        // share one colour and pass -1 as the third argument.
        tabs.add(new TabInfo(getResources().getString(R.string.GuideBookingsFragment_dividor_upcoming), getResources().getColor(R.color.ventoura_color), -1, GuideUpcomingBookingsFragment.newInstance()));
        tabs.add(new TabInfo(getResources().getString(R.string.GuideBookingsFragment_dividor_previous), getResources().getColor(R.color.ventoura_color), -1, GuidePreviousBookingsFragment.newInstance()));
        
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_guide_bookings, container, false);
        
        // Because this runs in onCreateView, the bookings are requested again every time the
        // fragment's view is rebuilt.
        loadBookings();
        
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        viewPager = (ViewPager)view.findViewById(R.id.fragment_guide_bookings_viewpager);
        viewPager.setAdapter(new GuideBookingsPagerAdapter(this, this.getChildFragmentManager()));
        
        slidingTabs = (SlidingTabLayout)view.findViewById(R.id.fragment_guide_bookings_sliding_tabs);
        slidingTabs.setViewPager(viewPager);
        
        slidingTabs.setCustomTabColorizer(new TabColorizer(this));
    }


    /**
     * Colours each tab's indicator by reading the fragment's tabs field at call time, so later
     * changes to that list are seen.
     */
    static class TabColorizer implements IndicatorColorizer
    {
        final GuideBookingsFragment fragment;

        TabColorizer(GuideBookingsFragment fragment)
        {
            this.fragment=fragment;
        }

        @Override
        public int getIndicatorColor(int position)
        {
            // Returns the tab's getPosition() value as the colour; a position of 2 or more, with
            // two tabs, throws IndexOutOfBoundsException.
            return fragment.tabs.get(position).getPosition();
        }
    }
}

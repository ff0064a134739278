/*
 * Hosts a two-page ViewPager of match lists, travellers first and locals second, under a sliding
 * tab strip, with a connection status line as its title. On view creation it requests the user's
 * matches through the activity's spice manager and reads which page to open from the activity
 * intent. onShow selects the local tab when that value equals the guide role number and the
 * traveller tab otherwise, then resets the shared index. While the fragment is resumed, a local
 * broadcast about IM connection changes refreshes the title.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerLoadMatchesRequest;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.View.IndicatorColorizer;
import com.Telrinex.Ventoura.UI.View.SlidingTabLayout;
import com.Telrinex.Ventoura.Util.DeviceStatusCheckerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's matches in two tabs, one for travellers and one for locals.
 */
public class TravellerMessageFragment extends ShowableFragment {
    /**
     * Static and shared across instances. It holds a UserRole number, or -1 when none was given;
     * it is set in onCreateView and reset in onShow.
     */
    public static int currentPageIndex = -1;
    /**
     * These positions match the order in which pages are added to tabPages in onCreate.
     */
    private final int travellerTabIndex = 0;
    private final int localTabIndex = 1;
    TravellerPortalActivity portalActivity;
    List<PageInfo> tabPages = new ArrayList<PageInfo>();
    private long userId;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView titleText;
    LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver connectionStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConnectionStatus();
        }
    };

    /**
     * The answer is delivered to MatchUpdateListener, which gets this fragment.
     */
    private void loadMatches(){
        TravellerLoadMatchesRequest request = new TravellerLoadMatchesRequest(portalActivity, userId);
        portalActivity.getSpiceManager().execute(request, new MatchUpdateListener(this));
    }

    /**
     * Shows the network error when the device is offline. Otherwise the title is empty when the
     * shared IM connection exists and has a user, and shows the connecting text when it does not.
     */
    final void updateConnectionStatus(){
        if (!DeviceStatusCheckerUtil.isNetworkActivated(portalActivity)) {
            titleText.setText(getResources().getString(R.string.TravellerMessageFragment_network_error));
        } else if (titleText != null) {
            if (ServiceProvider.connection != null
                    && ServiceProvider.connection.getUser() != null) {
                titleText.setText("");
            } else {
                titleText.setText(getResources().getString(R.string.TravellerMessageFragment_connecting_status));
            }
        }
    }

    @Override
    public void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        this.portalActivity = (TravellerPortalActivity) getActivity();

        userId = this.portalActivity.getSharedPreferences("loginSessionVentouraSharedReference",
                Context.MODE_PRIVATE).getLong("userIdInServer", -1L);

        // Filled in onCreate, so the pager adapter and tab colorizer built in onCreateView can
        // read it.
        tabPages.add(new PageInfo(getResources().getString(R.string.TravellerMessageFragment_divider_traveller), getResources().getColor(R.color.ventoura_color),
                -1, TravellerMatchesFragment.newInstance()));
        tabPages.add(new PageInfo(getResources().getString(R.string.TravellerMessageFragment_divider_local), getResources().getColor(R.color.ventoura_color)
                , -1, LocalMatchesFragment.newInstance()));

        this.localBroadcastManager = LocalBroadcastManager.getInstance(portalActivity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        super.onCreateView(inflater, container, onSavedInstanceState);
        View view = inflater.inflate(R.layout.fragment_traveller_message, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.fragment_traveller_message_viewpager);
        viewPager.setAdapter(new TravellerPagerAdapter(this, getChildFragmentManager()));

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.fragment_traveller_message_sliding_tabs);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCustomTabColorizer(new IndicatorColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Each tab's indicator colour is whatever its PageInfo returns from getTypeId.
                return tabPages.get(position).getTypeId();
            }
        });

        titleText = (TextView) view.findViewById(R.id.title_text);

        loadMatches();

        // Stored here and acted on in onShow.
        currentPageIndex = this.portalActivity.getIntent().getIntExtra("TO_SHOW_MSGPAGE_INDEX", -1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the receiver is only active while
        // the fragment is resumed.
        localBroadcastManager.registerReceiver(connectionStatusReceiver,
                new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.VENTOURA_IM_CONNECTION_STATUS_CHANGED_EVENT"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the portal activity's static lastShownTab to 1 whenever this fragment pauses.
        TravellerPortalActivity.lastShownTab = 1;

        localBroadcastManager.unregisterReceiver(connectionStatusReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onShow() {
        super.onShow();

        // An intent value equal to the guide role number opens the local tab; -1 or any other
        // value opens the traveller tab.
        if (currentPageIndex == UserRole.GUIDE.getNumVal()){
            viewPager.setCurrentItem(localTabIndex);
        }else {
            viewPager.setCurrentItem(travellerTabIndex);
        }

        // Later shows open the traveller tab, because the intent is read again only when the view
        // is recreated.
        currentPageIndex = UserRole.TRAVELLER.getNumVal();

        updateConnectionStatus();
    }
}

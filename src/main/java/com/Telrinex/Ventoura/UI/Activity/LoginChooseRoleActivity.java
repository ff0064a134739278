/*
 * Lets a newly signed-in user choose between the traveller and local (guide) role. A three-page
 * pager, with paging switched off, opens on the middle page. Tapping either role button jumps to
 * that role's page, removes the middle page and reveals the next panel. Next reads which page is
 * showing, stores the role with saveUserRole and runs a LoginRoleTask. navigateAfterLogin turns
 * userIdInServer into the next screen or an error toast, and checkCityDbVersion keeps the stored
 * city database version current; both use sessionPrefs, which onCreate must set first.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.adapter.ViewPagerAdapter;
import com.Telrinex.Ventoura.UI.View.FixedSpeedScroller;
import com.Telrinex.Ventoura.UI.View.SlidingPageViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoginChooseRoleActivity extends BaseActivity {

    SharedPreferences sessionPrefs;
    private Button nextButton;
    View progressBar;
    Button localButton;
    Button travellerButton;
    SlidingPageViewPager pager;
    LinearLayout nextPanel;
    List<View> pageViews;
    ViewPagerAdapter pagerAdapter;
    /**
     * -1 and 0 mean not yet registered; -2, -3 and -4 are error codes read by navigateAfterLogin;
     * any other value is treated as a server user id.
     */
    long userIdInServer = -1;
    UserRole selectedRole = UserRole.TRAVELLER;

    /**
     * Sends the stored version (0 if none) to the city service and stores the reply only when it
     * is positive: with 3 stored, a reply of 5 stores 5 and a reply of 0 keeps 3. The reply is
     * returned either way.
     */
    final int checkCityDbVersion(){
        int newVersion = ServiceProvider.getCityService(this).checkUpDateCity(sessionPrefs.getInt("cityDbVersion", 0));
        if(newVersion > 0){
            SharedPreferences.Editor editor = sessionPrefs.edit();
            editor.putInt("cityDbVersion",newVersion);
            editor.commit();
        }
        return newVersion;
    }
    final void hideProgressBar(){
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
    final void navigateAfterLogin(){
        // The cast keeps only the low 32 bits of the id, so the cases compare against those bits.
        switch ((int)userIdInServer){
            case -1:
            case 0:
                // not registered yet
                if(selectedRole == UserRole.GUIDE){
                    // 初始化 Guide 資料頁
                    Intent intent = new Intent(LoginChooseRoleActivity.this,GuideProfileInitializeActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LoginChooseRoleActivity.this, TravellerProfileInitializeActivity.class);
                    startActivity(intent);
                }
                // Finishing here means Back from profile setup does not return to role choice.
                finish();
                break;
            case -2:
                // bad request
                Toast.makeText(LoginChooseRoleActivity.this, getResources().getString(R.string.LoginChooseRoleActivity_error_bad_request),
                        Toast.LENGTH_LONG).show();
                // Error cases leave the screen open with the progress bar hidden, so the user can
                // press Next again.
                hideProgressBar();
                break;
            case -3:
                // Authentication failed
                Toast.makeText(LoginChooseRoleActivity.this, getResources().getString(R.string.LoginChooseRoleActivity_error_authentication_fail),
                        Toast.LENGTH_LONG).show();
                hideProgressBar();
                break;
            case -4:
                // Network Error
                Toast.makeText(LoginChooseRoleActivity.this, getResources().getString(R.string.LoginChooseRoleActivity_error_network_error),
                        Toast.LENGTH_LONG).show();
                hideProgressBar();
                break;
            default:
                // Any value not listed above, including negatives such as -5, is saved as the
                // server id before the portal opens.
                saveUserIdInServer();
                if(selectedRole == UserRole.GUIDE){
                    Intent intent = new Intent(LoginChooseRoleActivity.this,GuidePortalActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(LoginChooseRoleActivity.this,TravellerPortalActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }
    /**
     * Only GUIDE or TRAVELLER is ever written; LoadingActivity compares this value with GUIDE to
     * pick a portal.
     */
    final void saveUserRole(){
        SharedPreferences.Editor editor = sessionPrefs.edit();
        if(selectedRole == UserRole.GUIDE){
            editor.putInt("userRole", UserRole.GUIDE.getNumVal());
        }else{
            editor.putInt("userRole", UserRole.TRAVELLER.getNumVal());
        }
        editor.commit();
    }
    private void saveUserIdInServer(){
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putLong("userIdInServer",userIdInServer);
        editor.commit();
    }

    /**
     * With three pages and position 1, removal leaves the traveller page at 0 and the guide page
     * at 1; the containers holding both pages are then emptied before the adapter is told the set
     * changed. At least two pages must remain, or get(1) fails.
     */
    public void dropViewPagerItem(int position){
        pageViews.remove(position);
        ((ViewGroup)pageViews.get(0).getParent()).removeAllViewsInLayout();
        ((ViewGroup)pageViews.get(1).getParent()).removeAllViewsInLayout();
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choose_role);

        progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
        sessionPrefs = getSharedPreferences("loginSessionVentouraSharedReference",MODE_PRIVATE);

        //==========================body==========================
        // page views
        pageViews = new ArrayList<View> ();
        LayoutInflater inflater = getLayoutInflater();
        pageViews.add(inflater.inflate(R.layout.fragment_account_init_traveller, null));
        pageViews.add(inflater.inflate(R.layout.fragment_account_init_main, null));
        pageViews.add(inflater.inflate(R.layout.fragment_account_init_guide,null));

        // page adapter
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),pageViews);

        // find sub components of body views
        pager = (SlidingPageViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page built instead of letting some be
        // dropped.
        pager.setOffscreenPageLimit(pageViews.size());
        pager.setPagingEnabled(false);

        // set the scrolling time of viewpager
        try {
            // Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller with an 800
            // ms duration; if the field cannot be found or set, the exception is printed and the
            // default scroller stays.
            Field viewPagerField = ViewPager.class.getDeclaredField("mScroller");
            viewPagerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext());
            scroller.setmDuration(800);
            viewPagerField.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Index 1 is the middle page inflated above.
        pager.setCurrentItem(1);

        // find components
        nextButton = (Button) findViewById(R.id.next_button);
        localButton = (Button) findViewById(R.id.local_button);
        travellerButton = (Button)findViewById(R.id.traveller_button);
        nextPanel = (LinearLayout)findViewById(R.id.next_panel);
        // Hidden until a role button is tapped, so Next cannot run before the middle page is
        // dropped.
        nextPanel.setVisibility(View.GONE);
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages this jumps to index 2, the guide page; after the drop below it
                // sits at index 1, still the last index.
                pager.setCurrentItem(pageViews.size() - 1);
                if(pageViews.size() == 3){
                    //have two views for guide
                    dropViewPagerItem(1);
                    nextPanel.setVisibility(View.VISIBLE);
                }

                // The tapped button is dimmed to alpha 100 with the disabled-white text, and the
                // other is restored to 255 with white text.
                localButton.getBackground().setAlpha(100);
                travellerButton.getBackground().setAlpha(255);

                localButton.setTextColor(getResources().getColor(R.color.guide_init_disable_white));
                travellerButton.setTextColor(Color.WHITE);

            }
        });

        travellerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The traveller page stays at index 0 after the drop.
                pager.setCurrentItem(0);
                if(pageViews.size() == 3){
                    //have two views for guide
                    dropViewPagerItem(1);
                    nextPanel.setVisibility(View.VISIBLE);
                }

                localButton.getBackground().setAlpha(255);
                travellerButton.getBackground().setAlpha(100);

                travellerButton.setTextColor(getResources().getColor(R.color.guide_init_disable_white));
                localButton.setTextColor(Color.WHITE);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the drop, the last index is the guide page, so this tells which role is on
                // screen.
                if(pager.getCurrentItem() == pageViews.size() - 1){
                    // text LOCAL is shown
                    selectedRole = UserRole.GUIDE;
                }else{
                    // text TRAVELLER is shown
                    selectedRole = UserRole.TRAVELLER;
                }
                //set user role
                saveUserRole();

                // The role was saved just before this, so it is in preferences whatever the task's
                // outcome.
                new LoginRoleTask(LoginChooseRoleActivity.this,LoginChooseRoleActivity.this).execute();
            }
        });
    }
}

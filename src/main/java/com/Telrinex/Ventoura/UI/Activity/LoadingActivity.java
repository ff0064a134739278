/*
 * Shows a splash screen with a fading pin, then picks the next screen from the Facebook access
 * token and values in the shared login-session preferences. onCreate initializes the Facebook SDK,
 * opens those preferences, starts the animation and posts a LoadingTimeoutTask to the main thread
 * after splashDelayMillis; the first touch-down calls routeToNextScreen at once instead.
 * routeToNextScreen starts a background preload, opens the login, role-choice, guide-portal or
 * traveller-portal screen, and finishes this activity.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ExpressionHelper;
import com.Telrinex.Ventoura.Util.FacebookLoginHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.util.Calendar;
import java.util.TimeZone;

public class LoadingActivity extends BaseActivity{

    private SharedPreferences sessionPrefs;
    /**
     * Set on the first touch-down so that later touches do not route a second time.
     */
    boolean touched = false;
    /**
     * Delay in milliseconds before the posted LoadingTimeoutTask runs.
     */
    private int splashDelayMillis = 1500;

    final void routeToNextScreen() {
        preloadData();
        // Checks run from weakest session to strongest: no Facebook token, then no stored server
        // id or role, then an expired server token, and only then the role.
        if(AccessToken.getCurrentAccessToken() == null){
            // Not logged in to FB
            Intent intent = new Intent(getApplication(), LoginActivity.class);
            startActivity(intent);
        } else if(sessionPrefs.getLong("userIdInServer", -1) == -1 || sessionPrefs.getInt("userRole",-1) == -1){
            // Logged in to FB, but no user id/role stored
            if(sessionPrefs.getString("userFacebookId", "").equalsIgnoreCase("")){
                // No details
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }else{
                // Should be in LoginChooseRoleActivity screen
                Intent intent = new Intent(this, LoginChooseRoleActivity.class);
                startActivity(intent);
            }
        } else {
            // Logged in to FB, and have user id/role stored; check whether the session expired
            if(!isVentouraTokenValid()){
                // Expired
                Toast.makeText(this, "You session has expired. Please login again.",
                        Toast.LENGTH_LONG).show();
                BackgroundServiceUtils.ensureBackgroundServiceStopped(LoadingActivity.this);
                FacebookLoginHelper.logoutFacebook(LoadingActivity.this);
                startActivity(new Intent(this, LoginActivity.class));
            } else if(sessionPrefs.getInt("userRole",-1) == UserRole.GUIDE.getNumVal()) {
                // guide mode
                Intent intent = new Intent(this, GuidePortalActivity.class);
                startActivity(intent);
            }else{
                // traveller mode
                Intent intent = new Intent(this, TravellerPortalActivity.class);
                startActivity(intent);
            }

        }


        // Reached on every branch, so Back from the next screen does not return to the splash.
        finish();
    }

    private boolean isVentouraTokenValid(){
        // A missing key reads as 0, the epoch, so a device with no stored expiry always counts as
        // expired.
        long ventouraTokenExpireUTC = sessionPrefs.getLong("ventouraTokenExpiration",0); // time in ms UTC
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(ventouraTokenExpireUTC);
        // Moves the cutoff one day earlier: an expiry stored as T is treated as invalid from T
        // minus 24 hours onward.
        utc.add(Calendar.DAY_OF_MONTH, -1);

        // The test is strictly after, so a current time exactly at the cutoff still counts as
        // valid.
        if(DateUtil.getUTCTime().after(utc.getTime())){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Loads the file text on a background thread
     */
    private void preloadData(){
        // The returned text is not kept here, and the thread is not tied to the activity, so it
        // keeps running after finish().
        new Thread(
                new Runnable() {
                    @Override public void run() {
                        ExpressionHelper.getInstance().getFileText(LoadingActivity.this.getApplication());
                    }
                }
        ).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before routeToNextScreen reads AccessToken.getCurrentAccessToken().
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_loading);

        // The Handler uses the main looper, so the task cannot run before onCreate returns, by
        // which time sessionPrefs below is set.
        new Handler().postDelayed(new LoadingTimeoutTask(this),splashDelayMillis);

        sessionPrefs = getSharedPreferences("loginSessionVentouraSharedReference",MODE_PRIVATE);

        // start animation
        ImageView pin = (ImageView) findViewById(R.id.activity_loading_pin);
        Animation loadingPinFadeIn = AnimationUtils.loadAnimation(this,R.anim.loading_pin_fade_in);
        pin.startAnimation(loadingPinFadeIn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first press routes. Move and up events, and later presses, fall through.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !touched) {
            touched = true;
            routeToNextScreen();
        }
        return super.onTouchEvent(event);
    }
}

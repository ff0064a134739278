package com.Telrinex.Ventoura.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.Telrinex.Ventoura.AndroidService.AndroidBroadCastReceiver;
import com.Telrinex.Ventoura.AndroidService.IMListenerService;
import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.LoadingActivity;

public class BackgroundServiceUtils {

    /**
     * Requests an IM connection reset if it is not connected or does not belong to current session
     * @param c
     * @param role current session user role
     * @param id current session user id
     */
    private static void resetConnectionIfStale(Context c, UserRole role,
                                              long id) {
        // With no connection or a dropped one, ask the receiver of this broadcast to rebuild it;
        // the connection reference is left in place.
        if (ServiceProvider.connection == null
                || !ServiceProvider.connection.isConnected()) {
            Intent intent = new Intent(
                    "com.Telrinex.Ventoura.BroadcastConstant.USER_IM_CONNECTION_NEED_RESET_ACTION");
            LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
        } else {
            String userId = null;
            // IM user names carry a role prefix: guide id 42 becomes "g_42", any other role
            // "t_42".
            if (role == UserRole.GUIDE) {
                userId = "g_" + id;
            } else {
                userId = "t_" + id;
            }
            // The connection's user string ("t_42@domain/resource") must start with this name and
            // its "@"; a null user counts as a mismatch.
            if (ServiceProvider.connection.getUser() == null
                    || !ServiceProvider.connection.getUser().startsWith(userId + "@")) {
                // Clear the reference to another session's connection before requesting a reset,
                // so callers stop using it.
                ServiceProvider.connection = null;
                Intent intent = new Intent(
                        "com.Telrinex.Ventoura.BroadcastConstant.USER_IM_CONNECTION_NEED_RESET_ACTION");
                LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
            }
        }

    }

    /**
     * Determines whether the background service is running.
     * @return true if it is running; false otherwise.
     */
    private static boolean isServiceRunning(Class<?> serviceClass, Context appContext) {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, compared by fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ensures that the background service is running.
     */
    public static void ensureBackgroundServiceRunning(Context appContext, UserRole role,
            long id) {
        // A fresh start skips the connection check; only an already running service has its
        // connection checked against this user.
        if (!isServiceRunning(IMListenerService.class, appContext)) {
            IMListenerService.startIMService(appContext);
        } else {
            resetConnectionIfStale(appContext, role, id);
        }
    }

    /**
     * Ensures that the background service is stopped.
     */
    public static void ensureBackgroundServiceStopped(final Context appContext) {
        // Disconnect and clear the shared connection first so nothing uses it once the service
        // stops.
        if (ServiceProvider.connection != null) {
            ServiceProvider.connection.disconnect();
            ServiceProvider.connection = null;
        }

        // The alarm is cancelled whether or not the service is running.
        AndroidBroadCastReceiver.cancleAlarmSet(appContext);

        if (isServiceRunning(IMListenerService.class, appContext)) {
            IMListenerService.stopIMService(appContext);
        }
    }

    /**
     * Stops the background service and sends the user to the loading screen immediately.
     *
     * @param activity current activity
     */
    public static void illegalInAppHandler(Activity activity) {
        // Stop the service before showing LoadingActivity, then finish so Back does not return to
        // this screen.
        ensureBackgroundServiceStopped(activity);
        Intent intent = new Intent(activity, LoadingActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Silent mode does nothing, vibrate mode vibrates for 250 ms, normal mode starts
     * mNotificationPlayer, which must already be prepared.
     */
    public static void notificationDeviceSound(Context context, MediaPlayer mNotificationPlayer) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = manager.getRingerMode();
        switch (ringerMode)
        {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(250);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                mNotificationPlayer.start();
                break;
            default:
                break;
        }
    }
}

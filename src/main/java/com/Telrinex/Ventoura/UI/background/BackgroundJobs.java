package com.Telrinex.Ventoura.UI.background;

import android.os.Handler;

import com.Telrinex.Ventoura.UI.Activity.CropImageMonitoredActivity;

/**
 * Runs a task on a new thread, tied to the activity's life cycle.
 */
public class BackgroundJobs {

    public static void startBackgroundJob(
            final CropImageMonitoredActivity activity, String title,
            String message, Runnable task, Handler handler) {
        // The BackgroundTask constructor registers the listener on the calling thread before the
        // new thread starts.
        Thread thread = new Thread(new BackgroundTask(activity, task, handler));
        thread.start();
    }
}

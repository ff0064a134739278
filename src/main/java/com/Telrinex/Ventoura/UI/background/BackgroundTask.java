/*
 * Runs a wrapped task on a worker thread while registered as a life-cycle listener on the
 * activity, and removes that registration when the task ends or when the activity is destroyed,
 * whichever comes first. The constructor must run on the handler's thread before the worker thread
 * starts.
 */
package com.Telrinex.Ventoura.UI.background;

import android.os.Handler;
import android.util.Log;

import com.Telrinex.Ventoura.UI.Activity.ActivityLifeCycleListener;
import com.Telrinex.Ventoura.UI.Activity.CropImageMonitoredActivity;

class BackgroundTask extends ActivityLifeCycleListener implements Runnable {
    final CropImageMonitoredActivity activity;

    private final Runnable task;

    private final Handler handler;

    public BackgroundTask(CropImageMonitoredActivity activity, Runnable job,
            Handler handler) {
        this.activity = activity;
        this.task = job;
        // Registration happens here in the constructor, before the thread is started, so a destroy
        // event cannot be missed. The removal Runnable is a field initializer, so it is already
        // set by this point.
        this.activity.addLifeCycleListener(this);
        this.handler = handler;
    }

    @Override
    public void onActivityDestroyed(CropImageMonitoredActivity activity) {
        Log.i("BackgroundUtil ", "onActivityDestroyed");
        removeListenerTask.run();
        // Cancels any removal that run() has already queued, so the removal done on the line above
        // is not repeated.
        handler.removeCallbacks(removeListenerTask);
    }

    @Override
    public void onActivityStarted(CropImageMonitoredActivity activity) {
    }

    @Override
    public void onActivityStopped(CropImageMonitoredActivity activity) {
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            // The finally block queues the removal even when the task throws. Posting it makes the
            // removal run on the handler's thread instead of the worker thread.
            handler.post(removeListenerTask);
        }
    }

    private final Runnable removeListenerTask = new Runnable() {
        @Override
        public void run() {
            activity.removeLifeCycleListener(BackgroundTask.this);
        }
    };
}

/*
 * Abstract even though it has no abstract methods, so it can only be used through a subclass.
 * Every callback is handed the CropImageMonitoredActivity whose created, started, stopped or
 * destroyed event fired.
 */
package com.Telrinex.Ventoura.UI.Activity;

/**
 * MonitoredActivityCallbacks that ignore every event; subclasses override the ones they need.
 */
public abstract class ActivityLifeCycleListener implements MonitoredActivityCallbacks {

    @Override
    public void onActivityCreated(CropImageMonitoredActivity cropImageMonitoredActivity) {
    }

    @Override
    public void onActivityDestroyed(CropImageMonitoredActivity cropImageMonitoredActivity) {
    }

    @Override
    public void onActivityStarted(CropImageMonitoredActivity cropImageMonitoredActivity) {
    }

    @Override
    public void onActivityStopped(CropImageMonitoredActivity cropImageMonitoredActivity) {
    }
}

/*
 * Callback set for lifecycle events of CropImageMonitoredActivity: created, destroyed, started and
 * stopped, each receiving the activity itself.
 */
package com.Telrinex.Ventoura.UI.Activity;

public interface MonitoredActivityCallbacks {

    public void onActivityCreated(CropImageMonitoredActivity cropImageMonitoredActivity);

    public void onActivityDestroyed(CropImageMonitoredActivity cropImageMonitoredActivity);

    public void onActivityStarted(CropImageMonitoredActivity cropImageMonitoredActivity);

    public void onActivityStopped(CropImageMonitoredActivity cropImageMonitoredActivity);
}

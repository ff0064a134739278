/*
 * Relays its create, start, stop and destroy lifecycle events to registered listeners, passing
 * itself to each one. Listeners are notified in registration order, and each notification comes
 * after the framework's own handling of the event.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class CropImageMonitoredActivity extends Activity {
    /**
     * Ordered list with no duplicates; addLifeCycleListener enforces the no-duplicates rule.
     */
    private final ArrayList<MonitoredActivityCallbacks> lifeCycleListeners = new ArrayList<MonitoredActivityCallbacks>();

    /**
     * A listener already present by equals is ignored, so each listener receives one call per
     * event.
     */
    public void addLifeCycleListener(MonitoredActivityCallbacks listener) {
        if (lifeCycleListeners.contains(listener)) {
            return;
        }

        lifeCycleListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only listeners registered by this point receive the created event; a listener added
        // later sees only the events that follow.
        for (MonitoredActivityCallbacks listener : lifeCycleListeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Listeners must not add or remove entries from inside this callback, because changing the
        // list during the for-each loop throws ConcurrentModificationException.
        for (MonitoredActivityCallbacks listener : lifeCycleListeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (MonitoredActivityCallbacks listener : lifeCycleListeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (MonitoredActivityCallbacks listener : lifeCycleListeners) {
            listener.onActivityStopped(this);
        }
    }

    /**
     * Removes the first equal entry and has no effect if the listener was never added.
     */
    public void removeLifeCycleListener(MonitoredActivityCallbacks listener) {
        lifeCycleListeners.remove(listener);
    }
}

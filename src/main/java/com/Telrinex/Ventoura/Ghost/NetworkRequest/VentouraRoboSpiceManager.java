package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.util.Log;

import roboguice.util.temp.Ln;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

/**
 * Creating this manager also sets RoboSpice's static Ln logging config to errors only, for every
 * user of Ln.
 */
public class VentouraRoboSpiceManager extends SpiceManager {
    /**
     * Instanciates a new spice manager.
     *
     * @param spiceServiceClass the spice service to bind to
     */
    public VentouraRoboSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);

        // Only print RoboSpice errors.
        Ln.getConfig().setLoggingLevel(Log.ERROR);
    }
}

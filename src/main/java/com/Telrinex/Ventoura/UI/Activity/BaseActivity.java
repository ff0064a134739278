/*
 * Ties a RoboSpice request manager, backed by an uncached service, to the activity's visible
 * lifetime: it is started in onStart and asked to stop in onStop.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.support.v4.app.FragmentActivity;

import com.Telrinex.Ventoura.Ghost.NetworkRequest.VentouraRoboSpiceManager;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

public class BaseActivity extends FragmentActivity {

  /**
   * Each activity instance owns its own manager, and subclasses reach it only through
   * getSpiceManager.
   */
  private VentouraRoboSpiceManager spiceManager = new VentouraRoboSpiceManager(UncachedSpiceService.class);

  protected SpiceManager getSpiceManager() {
    return spiceManager;
  }

  @Override
  protected void onStart() {
    // Started before super.onStart, so subclass code that runs after calling super.onStart already
    // has a running manager.
    spiceManager.start(this);
    super.onStart();
  }

  @Override
  protected void onStop() {
    spiceManager.shouldStop();
    super.onStop();
  }
}

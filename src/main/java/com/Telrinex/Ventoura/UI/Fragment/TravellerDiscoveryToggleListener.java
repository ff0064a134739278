/*
 * Answers a discovery toggle request for TravellerVentouringFragment, reading the fragment's
 * activity and discoveryDisabledView directly. Whatever the outcome, the whole-screen progress bar
 * is looked up again inside discoveryDisabledView and hidden if found.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Handles the reply to turning discovery on; a true reply re-runs onShow to rebuild the screen.
 */
final class TravellerDiscoveryToggleListener implements RequestListener<Boolean> {

    final TravellerVentouringFragment fragment;

    TravellerDiscoveryToggleListener(TravellerVentouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // The toast shows the SpiceException's own message text as given.
        Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_LONG).show();
        // The whole-screen progress bar is hidden only if the discovery-disabled view contains it.
        if (fragment.discoveryDisabledView.findViewById(R.id.fragment_progress_bar_whole_screen) != null)
            fragment.discoveryDisabledView.findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        if (aBoolean) {
            fragment.onShow();
        } else {
            // A false reply leaves the screen as it is and shows only the fixed turn-on error
            // string.
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.TravellerVentouringFragment_error_turn_on_discovery), Toast.LENGTH_LONG).show();

        }
        // Hidden for both true and false replies, just as after a failure.
        if (fragment.discoveryDisabledView.findViewById(R.id.fragment_progress_bar_whole_screen) != null)
            fragment.discoveryDisabledView.findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.GONE);

    }
}

/*
 * Handles the outcome of a match update request for the traveller message fragment. A failure
 * shows the exception's message in a long toast, and a success announces the change through a
 * local broadcast.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class MatchUpdateListener implements RequestListener<Boolean> {

    /**
     * Instantiates a new match update listener.
     *
     * @param parent the parent
     */
    MatchUpdateListener(final TravellerMessageFragment parent) {
        this.parent = parent;
    }

    final TravellerMessageFragment parent;

    @Override
    public void onRequestFailure(final SpiceException spiceException) {
        final String errorMessage = spiceException.getMessage();
        Toast.makeText(parent.portalActivity, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(final Boolean isCreated) {
        // The broadcast goes out only when the result is true; a false result sends nothing.
        if (isCreated) {
            final Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
            parent.localBroadcastManager.sendBroadcast(intent);
        }
    }

}

/*
 * Handles the result of deleting a conversation in TravellerConversationActivity. Progress is
 * hidden on every outcome. On a true result it broadcasts a local match-updated action and goes
 * back. On a false result it shows an error and stays.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.Telrinex.Ventoura.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ConversationDeleteListener implements RequestListener<Boolean> {
    final TravellerConversationActivity activity;

    ConversationDeleteListener(TravellerConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        activity.hideProgress();
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        // Progress is hidden first so it is gone whichever branch follows.
        activity.hideProgress();
        if (aBoolean) {
            Intent localIntent = new Intent();
            // This is the messages update action, not the bookings one used by the booking
            // listeners.
            localIntent.setAction("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(localIntent);
            // Passes null as the clicked view and runs the same back path as the back button.
            activity.btnBackOnClick(null);
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.TravellerConversationActivity_delete_error),
                    Toast.LENGTH_LONG).show();
        }
    }
}

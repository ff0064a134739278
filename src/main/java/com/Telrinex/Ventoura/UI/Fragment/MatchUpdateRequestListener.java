/*
 * Receives the result of a match update request. A failure shows in a long toast. A true result
 * sends a broadcast with the match-updated action through the fragment's broadcastManager, so
 * receivers registered for that action can react; a false result does nothing.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class MatchUpdateRequestListener implements RequestListener<Boolean> {

    final GuideMessageFragment fragment;

    MatchUpdateRequestListener(GuideMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        Toast.makeText(this.fragment.activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(Boolean flag) {
        if (flag.booleanValue()) {
            Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
            this.fragment.broadcastManager.sendBroadcast(intent);
        }
    }
}

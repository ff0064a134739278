/*
 * Reports the outcome of a friend report request with a short toast, showing the error message on
 * failure.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.Telrinex.Ventoura.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class FriendReportListener implements RequestListener<Boolean>{
    final TravellerDetailFriendActivity activity;

    FriendReportListener(TravellerDetailFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean) {
        // Any completed request shows the same message, whether the Boolean is true or false.
        Toast.makeText(activity, activity.getResources().getString(R.string.TravellerDetailFriendActivity_report), Toast.LENGTH_SHORT).
                show();
    }
}

/*
 * Handles the result of loading a friend's details in TravellerDetailFriendActivity. The result is
 * an array of three flags. Each flag refreshes its own section on the screen independently.
 * Afterwards the view scrolls back to the top.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class FriendDetailsLoadListener implements RequestListener<Boolean[]>{
    final TravellerDetailFriendActivity activity;

    FriendDetailsLoadListener(TravellerDetailFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_LONG).show();
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(Boolean[] result) {
        activity.progressBar.setVisibility(View.GONE);
        // The result must hold at least three entries; indexes 0, 1 and 2 map to the first, second
        // and third section.
        if (result[0]) {

            activity.updateFirstSection();
        }
        if (result[1]) {
            activity.updateSecondSection();
        }
        if (result[2]) {
            activity.updateThirdSection();
        }
        // Scrolls to the top after the sections are refilled, so the view starts at the beginning
        // of the new content.
        activity.scrollView.smoothScrollTo(0, 0);
    }
}

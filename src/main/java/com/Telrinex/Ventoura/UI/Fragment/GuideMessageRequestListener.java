/*
 * Handles the result of a background request for the guide's messages screen. In both outcomes the
 * fragment's progress bar is hidden if it exists. A failure shows its message in a short toast,
 * and a true result reloads the matches from the local database, while a false result leaves the
 * list as it is.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideMessageRequestListener implements RequestListener<Boolean> {

    final GuideMessageFragment fragment;

    GuideMessageRequestListener(GuideMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        Toast.makeText(this.fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(Boolean flag) {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        if (flag.booleanValue()) {
            this.fragment.loadMatchesFromDB();
        }
    }
}

/*
 * Receives the outcome of a match-delete request for the local matches fragment. On failure it
 * shows the error message as a toast. In both outcomes it hides the progress bar, if the fragment
 * has one.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideDeleteRequestListener implements RequestListener<Boolean> {

    final LocalMatchesFragment fragment;


    GuideDeleteRequestListener(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onRequestFailure(SpiceException exp) {
        Toast.makeText(fragment.activity, exp.getMessage(), Toast.LENGTH_LONG).show();
        if(fragment.progressBar != null){
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(Boolean result) {
        if(fragment.progressBar != null){
            fragment.progressBar.setVisibility(View.GONE);
        }
        // A false result leaves the list as it is; only a true result reloads the matches from the
        // local database.
        if(result){
            fragment.loadMatchesFromDB();
        }
    }
}

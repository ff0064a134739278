/*
 * Handles the reply to an account status request for TravellerSettingsFragment. A true result
 * flips the fragment's accountActive flag and relabels its status text, false shows a long toast,
 * and a failure shows the exception message through the fragment.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class AccountStatusListener implements RequestListener<Boolean> {

    final TravellerSettingsFragment fragment;

    AccountStatusListener(TravellerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        fragment.showMessage(e.getMessage());
    }

    @Override
    public void onRequestSuccess(Boolean result) {

        // True means the change was applied, so the local flag is inverted rather than set, and
        // the label then follows the new value: for example, active before gives the "off" text
        // after.
        if(result){
            fragment.accountActive = !fragment.accountActive;
            fragment.discoveryStatusText.setText(fragment.accountActive ?
                    fragment.getResources().getString(R.string.TravellerSettingsFragment_account_status_on) :
                    fragment.getResources().getString(R.string.TravellerSettingsFragment_account_status_off));
        }else{
            Toast.makeText(fragment.portalActivity, fragment.getResources().getString(R.string.TravellerSettingsFragment_update_account_status), Toast.LENGTH_LONG).show();
        }

        // The progress bar is null-checked and hidden after both success branches.
        if(fragment.progressBar != null){
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}

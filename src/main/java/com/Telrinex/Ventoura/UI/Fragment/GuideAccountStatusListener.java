/*
 * Receives the Boolean reply to a guide's account status request and updates shared fields of
 * GuideSettingsFragment: the accountActive flag, its status label and the progress bar. A failed
 * request only shows the exception message through the fragment's showToast.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Handles the server reply to an account status change; only a true reply means the change was
 * accepted.
 */
final class GuideAccountStatusListener implements RequestListener<Boolean> {
	final GuideSettingsFragment fragment;

	GuideAccountStatusListener(GuideSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public void onRequestFailure(SpiceException e) {
		this.fragment.showToast(e.getMessage());
	}

	public void onRequestSuccess(Boolean success) {
		// success is unboxed directly, so the reply must not be null.
		if (success.booleanValue()) {
			// the server accepted the change, so flip the local status
			this.fragment.accountActive = !this.fragment.accountActive;

			// The label is picked from the new value, so this must stay after the flip.
			this.fragment.discoveryStatusText.setText(this.fragment.accountActive ? this.fragment.getResources().getString(R.string.GuideSettingsFragment_account_status_on)
					: this.fragment.getResources().getString(R.string.GuideSettingsFragment_account_status_off));
		}
		else {
			// A false reply leaves accountActive unchanged.
			Toast.makeText(this.fragment.portalActivity, this.fragment.getResources().getString(R.string.GuideSettingsFragment_update_account_status), Toast.LENGTH_LONG).show();
		}
		
		// This runs for both true and false replies.
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(View.GONE);
	}
}

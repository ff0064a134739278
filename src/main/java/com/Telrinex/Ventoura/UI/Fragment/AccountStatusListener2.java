package com.Telrinex.Ventoura.UI.Fragment;

import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Handles the server reply to an account status change; only a true reply means the change was
 * accepted.
 */
final class AccountStatusListener2 implements RequestListener<Boolean> {
	final GuideSettingsFragment fragment;

	AccountStatusListener2(GuideSettingsFragment paramGuideSettingsFragment) {
		this.fragment = paramGuideSettingsFragment;
	}

	public void onRequestFailure(SpiceException paramSpiceException) {
		this.fragment.showToast(paramSpiceException.getMessage());
	}

	public void onRequestSuccess(Boolean paramBoolean) {
		if (paramBoolean.booleanValue()) {
			// the server accepted the change, so flip the local status
			this.fragment.accountActive = (this.fragment.accountActive ? false : true);

			// The label is picked from the new value, so this must stay after the flip.
			this.fragment.discoveryStatusText.setText(this.fragment.accountActive ? this.fragment.getResources().getString(R.string.GuideSettingsFragment_account_status_on)
					: this.fragment.getResources().getString(R.string.GuideSettingsFragment_account_status_off));
		}
		else {
			// A false reply leaves accountActive unchanged; 1 is Toast.LENGTH_LONG.
			Toast.makeText(this.fragment.portalActivity, this.fragment.getResources().getString(R.string.GuideSettingsFragment_update_account_status), 1).show();
		}
		
		// 8 is View.GONE; this runs for both true and false replies.
		if (this.fragment.progressBar != null)
			this.fragment.progressBar.setVisibility(8);
	}
}

package com.Telrinex.Ventoura.UI.Fragment;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class ProfileLoadListener implements RequestListener<Boolean> {
	
	final TravellerProfileFragment profileFragment;
	
	ProfileLoadListener(TravellerProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}
	
	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(profileFragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(Boolean result) {
		// The profile reloads only on a successful result while the page is shown. Any other
		// result is ignored.
		if (result && profileFragment.shown) {
			profileFragment.loadProfile();
		}
	}
}

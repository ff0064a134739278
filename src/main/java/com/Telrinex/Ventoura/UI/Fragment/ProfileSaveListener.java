package com.Telrinex.Ventoura.UI.Fragment;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class ProfileSaveListener implements RequestListener<Boolean> {

	final TravellerProfileFragment profileFragment;
	
	ProfileSaveListener(TravellerProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		Toast.makeText(profileFragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(Boolean result) {
		// The gallery reloads only after a successful save while the page is shown. Any other
		// result is ignored.
		if (result && profileFragment.shown) {
			profileFragment.loadGallery();
		}
	}

}

package com.Telrinex.Ventoura.AndroidService;

import android.os.AsyncTask;

import com.Telrinex.Ventoura.Enum.UserRole;

/**
 * Pulls the match partner's gallery images off the main thread. The Boolean result goes unused.
 */
class GalleryImageLoader extends AsyncTask<Void, Void, Boolean>{

	final PushNotificationHandler owner;
	// the partner of the push that started this fetch, which a later push may replace in the handler
	private final long partnerId;
	private final int partnerRole;

	GalleryImageLoader(PushNotificationHandler headImageLoader) {
		owner = headImageLoader;
		partnerId = owner.partnerId;
		partnerRole = owner.partnerRole;
	}

	@Override
	protected Boolean doInBackground(Void... v) {
		if (partnerRole == UserRole.GUIDE.getNumVal())
			return ServiceProvider.getGuideGalleryService(owner.context).getGuideAllGalleryImagesFromServer(partnerId);
		return ServiceProvider.getTravellerGalleryService(owner.context).getTravellerAllGalleryImagesFromServer(partnerId);
	}
}

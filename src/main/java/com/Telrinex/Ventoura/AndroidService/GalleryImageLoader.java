package com.Telrinex.Ventoura.AndroidService;

import android.os.AsyncTask;

/**
 * Pulls the traveller's gallery images off the main thread. The Boolean result goes unused.
 */
class GalleryImageLoader extends AsyncTask<Void, Void, Boolean>{

	final PushNotificationHandler owner;

	GalleryImageLoader(PushNotificationHandler headImageLoader) {
		owner = headImageLoader;
	}

	@Override
	protected Boolean doInBackground(Void... v) {
		return ServiceProvider.getTravellerGalleryService(owner.context).getTravellerAllGalleryImagesFromServer(owner.booking.getTravellerId());
	}
}

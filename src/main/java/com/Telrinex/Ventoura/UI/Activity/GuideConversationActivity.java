/*
 * Reuses TravellerConversationActivity with the guide role. It raises a static flag when matches
 * change and sends contact deletes with a guide-specific listener.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.os.Bundle;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.DeleteContactRequest;

/**
 * A guide's chat with a matched traveller: the traveller's conversation screen, owned by a guide.
 */
public class GuideConversationActivity extends TravellerConversationActivity {

	/**
	 * Static, so it stays set after this screen closes.
	 */
	public static boolean matchesUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the parent's setup already sees the guide role.
		myRole = UserRole.GUIDE;
		super.onCreate(savedInstanceState);
	}

	@Override
	void onMatchesUpdated() {
		matchesUpdated = true;
	}

	@Override
	void sendDeleteRequest(DeleteContactRequest request) {
		getSpiceManager().execute(request, new GuideConversationDeleteListener(this));
	}
}

/*
 * Handles the result of deleting a conversation from GuideConversationActivity. Progress is hidden
 * first in both callbacks. A true result broadcasts the messages match-updated action and closes
 * the screen, while false or failure leaves the screen open with a toast.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuideConversationDeleteListener implements RequestListener<Boolean> {

	final GuideConversationActivity activity;
	
	GuideConversationDeleteListener(GuideConversationActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onRequestFailure(SpiceException spiceException) {
		activity.hideProgress();
		Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRequestSuccess(Boolean deleted) {
		activity.hideProgress();
		if (deleted) {
			// The broadcast goes out before btnBackOnClick, so listeners are told before this
			// screen closes.
			Intent broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
			LocalBroadcastManager.getInstance(
					activity)
					.sendBroadcast(broadcastIntent);
			activity.btnBackOnClick(null);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.GuideConversationActivity_delete_error),
					Toast.LENGTH_SHORT).show();
		}
	}

}

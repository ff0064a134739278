/*
 * Turns taps on the like and not-like buttons into a local broadcast carrying the choice, then
 * closes the detail screen.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;

class GuideDetailVentouraLikeClickListener implements OnClickListener {

	final GuideDetailVentouraActivity activity;
	
	GuideDetailVentouraLikeClickListener(GuideDetailVentouraActivity maActivity) {
		activity = maActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Both outcomes use this one action; receivers tell the choice apart by the boolean extra
		// "ventouraExternalLikeOrNot", which is false for not-like and true for like.
		Intent broadcastIntent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.VentouraFragment.VENTOURA_EXTERNAL_LIKE_OT_NOT");		
		
		switch (v.getId()) {
		case R.id.guide_detail_friend_not_like_btn:
			broadcastIntent.putExtra("ventouraExternalLikeOrNot", false);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
			activity.btnBackOnClick(null);
			break;
		case R.id.guide_detail_friend_like_btn:
			broadcastIntent.putExtra("ventouraExternalLikeOrNot", true);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
			activity.btnBackOnClick(null);
			break;
		// Any other view id sends nothing and leaves the screen open.
		default:
			break;
		}
	}
}

/*
 * Handles a tap on a chat row's head image, choosing the screen from the side flag and the roles
 * held by the adapter. On side 0 a guide brings GuidePortalActivity to the front on its first
 * portal page, and any other role gets no action. On side 1 the peer's detail screen opens, for a
 * guide or a traveller, with the peer id as an extra.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Intent;
import android.view.View;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.GuideDetailFriendActivity;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerDetailFriendActivity;

class ProfileClickListener implements View.OnClickListener {
	
	// 0 - own head image, 1 - peer's head image
	private int side;
	
	final ChattingAdapter adapter;
	
	public ProfileClickListener(ChattingAdapter adapter, int side){
		this.adapter=adapter;
		this.side=side;
	}

	@Override
	public void onClick(View v) {
		
		if(side==0){
			if(adapter.myRole==UserRole.GUIDE){
				Intent intent=new Intent(adapter.context,GuidePortalActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// The static index is set before startActivity, so it is already in place when the
				// reordered activity is shown.
				GuidePortalActivity.portalIndex=0;
				adapter.context.startActivity(intent);
			}
			
		}else{
			// Any role other than GUIDE is treated as a traveller.
			if(adapter.peerRole==UserRole.GUIDE){
				Intent intent=new Intent(adapter.context,GuideDetailFriendActivity.class);
				intent.putExtra("guideId", adapter.peerId);
				adapter.context.startActivity(intent);
			}else{
				Intent intent=new Intent(adapter.context,TravellerDetailFriendActivity.class);
				intent.putExtra("travellerId", adapter.peerId);
				adapter.context.startActivity(intent);
			}
		}
	}
}

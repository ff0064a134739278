/*
 * Opens a conversation with the tapped match and marks its row as read on screen. It turns the
 * cursor row into a match through the fragment's match service and stores it in the fragment. It
 * then passes the partner's id, first name, role number and an IM account name to the conversation
 * activity, and restyles the visible row directly.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerConversationActivity;

class MatchItemClickListener implements AdapterView.OnItemClickListener {

	MatchItemClickListener(
			TravellerMatchesFragment matchFragment){
		this.fragment = matchFragment;
	}
	
	final TravellerMatchesFragment fragment;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Cursor selectedCursor = (Cursor)parent.getItemAtPosition(position);
		fragment.selectedMatch = fragment.matchService.getMatchFromCursor(selectedCursor);
        Intent intent = new Intent(fragment.activity, TravellerConversationActivity.class);

        intent.putExtra("currentChattingPartnerID", fragment.selectedMatch.getUserId());
        intent.putExtra("currentChattingPartnerName", fragment.selectedMatch.getUserFirstname());
        intent.putExtra("currentChattingPartnerRole", fragment.selectedMatch.getUserRole().getNumVal());
        // The IM account name is the user id with a t_ prefix, so id 42 gives t_42.
        intent.putExtra("currentChattingPartnerIMAccountName", "t_" + fragment.selectedMatch.getUserId());
        fragment.startActivity(intent);

		// getChildAt takes an index among the visible rows, so the adapter position is offset by
		// the first visible one: position 7 with row 5 first on screen gives child 2.
		View childView = fragment.listView.getChildAt(position - fragment.listView.getFirstVisiblePosition());
		// Sets the time text to the gray colour resource, un-bolds the preview and hides the
		// unread badge.
		int whiteColor = fragment.activity.getResources().getColor(R.color.gray);
		((TextView)childView.findViewById(R.id.tv_message_list_time)).setTextColor(whiteColor);
		((TextView)childView.findViewById(R.id.tv_message_list_unread)).setTypeface(null, Typeface.NORMAL);
		((TextView)childView.findViewById(R.id.tv_message_unread_number_tips)).setVisibility(View.INVISIBLE);
	}
}

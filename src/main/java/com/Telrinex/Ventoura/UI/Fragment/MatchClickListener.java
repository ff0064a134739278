/*
 * Opens the conversation screen for a tapped match, then marks its row as read on screen. The
 * row's cursor is turned into the fragment's selectedMatch, and its id, first name and role number
 * become intent extras. The row's time, unread text and unread badge are then restyled in place.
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

class MatchClickListener implements AdapterView.OnItemClickListener{
    final LocalMatchesFragment fragment;


    MatchClickListener(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        fragment.selectedMatch = fragment.matchService.getMatchFromCursor(cursor);

        Intent intent = new Intent(fragment.activity, TravellerConversationActivity.class);

        intent.putExtra("currentChattingPartnerID", fragment.selectedMatch.getUserId());
        intent.putExtra("currentChattingPartnerName", fragment.selectedMatch.getUserFirstname());
        intent.putExtra("currentChattingPartnerRole", fragment.selectedMatch.getUserRole().getNumVal());
        // The chat account name is the partner id with a g_ prefix; for example, id 42 gives g_42.
        intent.putExtra("currentChattingPartnerIMAccountName", "g_" + fragment.selectedMatch.getUserId());
        fragment.startActivity(intent);

        /*
         * update view element, make it look like readed
         * */
        View ly = fragment.listView.getChildAt(position - fragment.listView.getFirstVisiblePosition());
        // The row view is located by its offset from the first visible row, because getChildAt
        // counts only rows on screen: position 12 with first visible 10 gives child 2. The
        // restyling changes only that view, not the cursor data.
        int color = fragment.activity.getResources().getColor(R.color.gray);
        ((TextView)ly.findViewById(R.id.tv_message_list_time)).setTextColor(color);

        ((TextView)ly.findViewById(R.id.tv_message_list_unread)).setTypeface(null, Typeface.NORMAL);

        ((TextView)ly.findViewById(R.id.tv_message_unread_number_tips)).setVisibility(View.INVISIBLE);
    }
}

/*
 * Turns a long-pressed row of TravellerMatchesFragment's list into a JSONMatch and anchors the
 * delete popup to that row.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the long-pressed match on the fragment and opens the action popup on that row.
 */
class TravellerMatchLongClickListener implements AdapterView.OnItemLongClickListener {

	final TravellerMatchesFragment fragment;
	TravellerMatchLongClickListener(TravellerMatchesFragment matchFragment){
		this.fragment = matchFragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter's item at this position is cast to a Cursor, and matchService reads the
		// match from it.
		Cursor selectedCursor = (Cursor)parent.getItemAtPosition(position);
		fragment.selectedMatch = fragment.matchService.getMatchFromCursor(selectedCursor);
		fragment.actionPopup.show(view);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}

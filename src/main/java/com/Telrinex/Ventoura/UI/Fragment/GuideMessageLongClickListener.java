/*
 * On a long press, turns the row's cursor into a match and stores it as the fragment's
 * selectedMatch for the action menu. It then shows that menu anchored at the row. Returning true
 * consumes the press.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class GuideMessageLongClickListener implements AdapterView.OnItemLongClickListener {

	final GuideMessageFragment fragment;

	GuideMessageLongClickListener(GuideMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		fragment.selectedMatch = fragment.matchService.getMatchFromCursor(cursor);
		fragment.actionMenu.show(view);
		return true;
	}
}

/*
 * Long-pressing a match stores it as the fragment's selectedMatch and opens the quick-action popup
 * anchored at that row, so the popup's actions apply to it.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class MatchLongClickListener implements AdapterView.OnItemLongClickListener{

    final LocalMatchesFragment fragment;


    MatchLongClickListener(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        fragment.selectedMatch = fragment.matchService.getMatchFromCursor(cursor);
        fragment.actionPopup.show(view);

        // Returning true consumes the long press, so the list does not also deliver a normal
        // click.
        return true;
    }
}

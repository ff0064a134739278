/*
 * Handles the confirm button of the traveller-match delete dialog: it deletes the fragment's
 * currently selected match, then closes the dialog.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class TravellerDeleteConfirmListener implements View.OnClickListener{
    final TravellerPopupItemListener owner;
    final Dialog dialog;


    TravellerDeleteConfirmListener(TravellerPopupItemListener _owner, Dialog _dialog) {
        owner = _owner;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        // Role and id come from selectedMatch as it stands at click time, as set when the popup
        // was opened.
        owner.fragment.deleteMatch(owner.fragment.selectedMatch.getUserRole(), owner.fragment.selectedMatch.getUserId());
        dialog.dismiss();
    }
}

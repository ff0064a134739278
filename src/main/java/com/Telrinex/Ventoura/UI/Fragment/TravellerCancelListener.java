/*
 * Closes the traveller-match delete confirmation dialog when its cancel button is tapped; nothing
 * is deleted.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class TravellerCancelListener implements View.OnClickListener{
    final TravellerPopupItemListener owner;
    final Dialog dialog;


    TravellerCancelListener(TravellerPopupItemListener _owner, Dialog _dialog) {
        owner = _owner;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

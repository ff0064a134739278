/*
 * Closes the delete-confirmation dialog when its cancel button is tapped, so the selected match
 * stays as it is.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class GuideCancelListener implements View.OnClickListener{
    final GuidePopupItemListener owner;
    final Dialog dialog;


    GuideCancelListener(GuidePopupItemListener _owner, Dialog _dialog) {
        owner = _owner;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

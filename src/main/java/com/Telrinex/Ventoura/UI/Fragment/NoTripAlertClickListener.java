/*
 * Click handler that builds a dialog from the shared confirm/cancel layout, fills it with the
 * no-trip alert text and an OK label, and hides the cancel button. OK only dismisses the dialog.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

class NoTripAlertClickListener implements View.OnClickListener {

    final TravellerVentouringFragment fragment;

    NoTripAlertClickListener(TravellerVentouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fresh Dialog in the custom_dialog style is built on each click.
        final Dialog dialog = new Dialog(fragment.getActivity(),R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_content_confirm_cancel);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        dialogContent.setText(fragment.getResources().getString(R.string.TravellerVentouringFragment_no_trip_alert));
        okBtn.setText(fragment.getResources().getString(R.string.TravellerVentouringFragment_ok));
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button cancelBtn = (Button)dialog.findViewById(R.id.cancel_btn);
        // The layout has both buttons; hiding cancel leaves OK as the only action.
        cancelBtn.setVisibility(View.GONE);
        if(!dialog.isShowing())
            dialog.show();
    }
}

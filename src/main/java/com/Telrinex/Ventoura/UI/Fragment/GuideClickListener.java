/*
 * Routes taps on the guide card screen to the fragment that owns it. The no and yes buttons reject
 * or accept the top card through the parent's card container. The discovery-off layout asks for
 * confirmation before turning discovery on. The match notification switches the activity's
 * content, and the retry layout shows the fragment again. All the state it touches lives on the
 * parent fragment, which it reads through package-level fields.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

class GuideClickListener implements View.OnClickListener {

    /**
     * Instantiates a new guide click listener.
     *
     * @param parent the parent
     */
    GuideClickListener(final GuideVentouringFragment parent) {
        this.parent = parent;
    }

    final GuideVentouringFragment parent;

    @Override
    public void onClick(final View v) {
        // Any id not listed here falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.btn_ventouring_no:
                parent.cardContainer.dislikeFromOutPut();
                break;
            case R.id.btn_ventouring_yes:
                parent.cardContainer.likeFromOutPut();
                break;
            case R.id.fragment_guide_discovery_disabled_turn_on_ly:
                // A new dialog is built on each tap, so nothing from an earlier tap carries over.
                final Dialog d1 = new Dialog(parent.getActivity(), R.style.custom_dialog);
                d1.setContentView(R.layout.dialog_content_confirm_cancel);

                d1.setTitle(parent.getResources().getString(R.string.GuideVentouringFragment_are_you_sure));
                final Button d1_ok = (Button) d1.findViewById(R.id.ok_btn);
                final TextView d1_content = (TextView) d1.findViewById(R.id.dialog_content);
                final Button d1_cancel = (Button) d1.findViewById(R.id.cancel_btn);

                d1_content.setText(parent.getResources().getString(R.string.GuideVentouringFragment_turn_on_discovery));
                d1_ok.setText(parent.getResources().getString(R.string.GuideVentouringFragment_on));
                // Only confirming calls updateAccountStatus(true) on the parent; the dismiss
                // follows so the dialog closes after that call.
                d1_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        parent.updateAccountStatus(true);
                        d1.dismiss();
                    }
                });
                // Cancel just closes the dialog and leaves the account status unchanged.
                d1_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        d1.dismiss();
                    }
                });
                if (!d1.isShowing()) {
                    d1.show();
                }
                break;
            case R.id.popup_match_notification_tv:
                parent.activity.switchContent(2);
                break;
            // retry loading when the network was unavailable
            case R.id.fragment_fragment_ventoura_network_disabled_try_again_ly:
                parent.onShow();
                break;
            default:
                break;
        }
    }

}

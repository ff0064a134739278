/*
 * One click handler shared by TravellerVentouringFragment's views, dispatching on the clicked
 * view's id. The match popup switches the activity's content, the no and yes buttons pass a
 * dislike or like to the card container, and the discovery panel asks for confirmation before
 * turning discovery on. The network panel retries through onShow, and the review popup opens the
 * tour review screen. Ids not listed are ignored.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerReviewTourActivity;

class VentouringButtonClickListener implements View.OnClickListener {

    final TravellerVentouringFragment fragment;

    VentouringButtonClickListener(TravellerVentouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_match_notification_tv:
            {
                // The index passed to switchContent selects a section defined by the activity.
                fragment.activity.switchContent(2);
            }
            break;
            case R.id.btn_ventouring_no:
                // The buttons delegate to the card container instead of judging the card here.
                fragment.cardContainer.dislikeFromOutPut();
                break;
            case R.id.btn_ventouring_yes:
                fragment.cardContainer.likeFromOutPut();
                break;
            case R.id.fragment_traveller_discovery_disabled_turn_on_ly:
            {
                // Confirmation dialog from the shared confirm/cancel layout; discovery changes
                // only when OK is pressed, and cancel just closes it.
                final Dialog dialog = new Dialog(fragment.getActivity(), R.style.custom_dialog);
                dialog.setContentView(R.layout.dialog_content_confirm_cancel);

                //set message content
                dialog.setTitle(fragment.getResources().getString(R.string.TravellerVentouringFragment_are_you_sure));
                TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                dialogContent.setText(fragment.getResources().getString(R.string.TravellerVentouringFragment_turn_on_discovery));
                okBtn.setText(fragment.getResources().getString(R.string.TravellerVentouringFragment_on));

                // set the confirm button
                okBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Called with true only, since this panel only turns discovery on; the
                        // dialog is dismissed afterwards.
                        fragment.updateDiscoveryStatus(true);
                        dialog.dismiss();
                    }
                });

                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // now that the dialog is set up, it's time to show it
                if (!dialog.isShowing())
                    dialog.show();
            }
                break;
            case R.id.fragment_fragment_ventoura_network_disabled_try_again_ly:
                // Retries by calling the fragment's onShow again.
                fragment.onShow();
                break;
            case R.id.popup_tour_need_review_notification_ly: {
                // The review popup is hidden before the review screen opens.
                fragment.hideReviewNotification();

                Intent intent = new Intent(fragment.activity, TravellerReviewTourActivity.class);
                // Uses the booking already held by the fragment; otherwise reads the booking
                // needing review for this user from the local database.
                if(fragment.needReviewBooking != null)
                    intent.putExtra("jsonBooking", fragment.needReviewBooking);
                else
                    intent.putExtra("jsonBooking", fragment.travellerBookingScheduleService.getTravellerBookingNeedReviewFromDB(fragment.userId));
                // The Intent copy constructor passes a copy of the built intent, extras included.
                fragment.startActivity(new Intent(intent));
            }
            break;
        }
    }
}

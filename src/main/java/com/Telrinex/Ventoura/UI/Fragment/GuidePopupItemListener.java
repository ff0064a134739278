/*
 * Acts on the item chosen in the local matches quick-action popup, always for the match the
 * fragment last stored in selectedMatch. Action 1 pins that match to the top and reloads the list
 * at once. Action 2 builds a confirm dialog whose buttons hand off to the delete-confirm and
 * cancel listeners, which perform the deletion or close the dialog. Any other action id is
 * ignored.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.OnActionItemClickListener;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;

class GuidePopupItemListener implements OnActionItemClickListener{

    final LocalMatchesFragment fragment;


    GuidePopupItemListener(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onItemClick(QuickActionPopup source, int pos, int actionId) {
        switch (actionId) {
            case 1: {

                // Identifies the pair as the current user under the traveller role number and the
                // selected partner under the guide role number.
                fragment.matchService.setStickyToTop(
                        fragment.userId,
                        UserRole.TRAVELLER.getNumVal(),
                        fragment.selectedMatch.getUserId(),
                        UserRole.GUIDE.getNumVal());

                // refresh
                fragment.loadMatchesFromDB();
                break;
            }
            // delete
            case 2: {
                final Dialog dialog = new Dialog(fragment.activity, R.style.custom_dialog);
                dialog.setContentView(R.layout.dialog_content_confirm_cancel);
                dialog.setTitle(fragment.getResources().getString(
                        R.string.TravellerMessageFragment_delete_local_match_confirm_title));
                final TextView tv = (TextView) dialog.findViewById(R.id.dialog_content);
                // The message is content_1, then the partner's first name, then content_2, joined
                // with no added spaces, so any spacing must come from the two strings.
                tv.setText(fragment.getResources().getString(
                        R.string.TravellerMessageFragment_delete_local_match_confirm_content_1)
                        + fragment.selectedMatch.getUserFirstname()
                        + fragment
                        .getResources()
                        .getString(
                                R.string.TravellerMessageFragment_delete_local_match_confirm_content_2));
                // set ok btn
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                // Both listeners receive this object so they can reach the fragment and its
                // selectedMatch, plus the dialog they must dismiss.
                okBtn.setOnClickListener(new GuideDeleteConfirmListener(this, dialog));

                // set cancel btn
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new GuideCancelListener(this, dialog));

                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            }
            default:break;
        }
    }

}

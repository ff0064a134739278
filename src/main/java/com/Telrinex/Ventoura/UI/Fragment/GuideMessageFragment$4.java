package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.OnActionItemClickListener;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;

class GuideMessageFragment$4 implements OnActionItemClickListener
{
    final GuideMessageFragment fragment;

    GuideMessageFragment$4(GuideMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Id 1 pins the selected match to the top and reloads the list. Id 2 leaves the switch and
     * builds the delete confirmation dialog. Any other id does nothing.
     */
    public void onItemClick(QuickActionPopup source, int position, int actionId)
    {
        switch (actionId)
        {
            default:
                return;
            case 1:
                this.fragment.matchService.setStickyToTop(this.fragment.userId, UserRole.GUIDE.getNumVal(), this.fragment.selectedMatch.getUserId(), UserRole.TRAVELLER.getNumVal());
                this.fragment.loadMatchesFromDB();
                return;
            case 2:
        }
        final Dialog dialog = new Dialog(this.fragment.activity, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_content_confirm_cancel);
        // The body text is content_1, then the match's first name, then content_2.
        dialog.setTitle(this.fragment.getResources().getString(R.string.GuideMessageFragment_delete_match_confirm_title));
        ((TextView)dialog.findViewById(R.id.dialog_content)).setText(this.fragment.getResources().getString(R.string.GuideMessageFragment_delete_match_confirm_content_1) + this.fragment.selectedMatch.getUserFirstname() + this.fragment.getResources().getString(R.string.GuideMessageFragment_delete_match_confirm_content_2));
        ((Button)dialog.findViewById(R.id.ok_btn)).setOnClickListener(new GuideMessageFragment$4$1( this, dialog));
        ((Button)dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new GuideMessageFragment$4$2( this, dialog));
        // Guards against calling show on a dialog that is already visible.
        if (!dialog.isShowing())
            dialog.show();
    }
}

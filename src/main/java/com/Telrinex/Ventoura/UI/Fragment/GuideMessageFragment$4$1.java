package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class GuideMessageFragment$4$1 implements View.OnClickListener
{
    final GuideMessageFragment$4 owner;
    final Dialog dialog;
    
    GuideMessageFragment$4$1(GuideMessageFragment$4 owner, Dialog dialog)
    {
        super();
        this.owner=owner;
        this.dialog=dialog;
    }
    
    public void onClick(View v)
    {
        // Deletes the match held in selectedMatch. The dialog closes whether the request is sent
        // or refused for existing bookings.
        this.owner.fragment.deleteContact(this.owner.fragment.selectedMatch.getUserId());
                                        
        this.dialog.dismiss();
    }
}

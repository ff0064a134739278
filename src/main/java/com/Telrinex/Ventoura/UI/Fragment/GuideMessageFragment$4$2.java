package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class GuideMessageFragment$4$2 implements View.OnClickListener
{
    final GuideMessageFragment$4 owner;
    final Dialog dialog;
    
    GuideMessageFragment$4$2(GuideMessageFragment$4 owner, Dialog dialog)
    {
        super();
        this.owner=owner;
        this.dialog=dialog;
    }
    
    /**
     * Cancel only closes the dialog; nothing is deleted.
     */
    public void onClick(View v)
    {
        this.dialog .dismiss();
    }
}

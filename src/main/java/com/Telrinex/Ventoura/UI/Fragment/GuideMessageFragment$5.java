package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

class GuideMessageFragment$5 implements OnDismissCallback
{
    final GuideMessageFragment fragment;
    
    GuideMessageFragment$5(GuideMessageFragment fragment)
    {
        this.fragment=fragment;
    }
    
    /**
     * Dismissing the popup takes no action.
     */
    public void onDismiss()
    {
        
    }
}

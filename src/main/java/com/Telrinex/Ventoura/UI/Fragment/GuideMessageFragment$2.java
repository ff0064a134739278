package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideMessageFragment$2 extends BroadcastReceiver
{
    final GuideMessageFragment fragment;
    
    GuideMessageFragment$2(GuideMessageFragment fragment)
    {
        this.fragment=fragment;
    }
    
    /**
     * A connection status change broadcast refreshes the title status text.
     */
    public void onReceive(Context context, Intent intent)
    {
        this.fragment.updateStatus();
    }
}

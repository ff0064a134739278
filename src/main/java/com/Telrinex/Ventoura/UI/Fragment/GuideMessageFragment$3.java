package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideMessageFragment$3 extends BroadcastReceiver
{
    final GuideMessageFragment fragment;
    
    GuideMessageFragment$3(GuideMessageFragment fragment)
    {
        this.fragment=fragment;
    }
    
    /**
     * An incoming message broadcast reloads the list so unread info updates.
     */
    public void onReceive(Context context, Intent intent)
    {
        this.fragment.loadMatchesFromDB();
    }
}

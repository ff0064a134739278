package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideMessageFragment$1 extends BroadcastReceiver
{
    final GuideMessageFragment fragment;
    
    GuideMessageFragment$1(GuideMessageFragment fragment)
    {
        this.fragment=fragment;
    }
    
    /**
     * A local match update broadcast reloads the list from the database.
     */
    public void onReceive(Context context, Intent intent)
    {
        this.fragment.loadMatchesFromDB();
    }
}

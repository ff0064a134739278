package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.IndicatorColorizer;

class GuideBookingsFragment$1 implements IndicatorColorizer
{
    final GuideBookingsFragment fragment;
    
    GuideBookingsFragment$1(GuideBookingsFragment fragment)
    {
        this.fragment=fragment;
    }
    
    @Override
    public int getIndicatorColor(int position)
    {
        // The value from TabInfo.getPosition() is used as the colour. position must be a valid
        // index into tabs.
        return fragment.tabs.get(position).getPosition();
    }
}

package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

class GuidePopupDismissListener implements OnDismissCallback{
    final GuideMessageFragment2 fragment;


    GuidePopupDismissListener(GuideMessageFragment2 _fragment) {
        fragment = _fragment;
    }

    /**
     * Dismissing the popup leaves selectedMatch unchanged.
     */
    @Override
    public void onDismiss() {

    }
}

/*
 * Dismiss callback for the local matches quick-action popup; it takes no action when the popup
 * closes.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

class GuidePopupDismissListener implements OnDismissCallback{
    final LocalMatchesFragment fragment;


    GuidePopupDismissListener(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onDismiss() {

    }
}

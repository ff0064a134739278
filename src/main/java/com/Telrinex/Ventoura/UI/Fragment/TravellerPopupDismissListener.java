/*
 * Dismiss callback for the traveller matches quick-action popup; it does nothing when the popup
 * closes.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

class TravellerPopupDismissListener implements OnDismissCallback{
    final TravellerMatchesFragment fragment;


    TravellerPopupDismissListener(TravellerMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onDismiss() {

    }
}

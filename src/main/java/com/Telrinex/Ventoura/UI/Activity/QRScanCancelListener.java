/*
 * Handles the QR scan screen's cancel button: a click from that button's id triggers the
 * activity's back navigation, and clicks from any other view are ignored.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.R;

class QRScanCancelListener implements View.OnClickListener {
    final TravellerQRScanActivity activity;
    QRScanCancelListener(TravellerQRScanActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_traveller_qr_scan_btn_cancel:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}

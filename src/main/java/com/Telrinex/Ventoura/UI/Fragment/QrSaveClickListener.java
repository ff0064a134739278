/*
 * When the view with id frag_guide_qrcode_btn_qrscan is clicked, inserts the fragment's qrBitmap
 * into the device's image store, using a title and description from string resources, and confirms
 * with a long toast. Clicks from any other view, or while qrBitmap is null, do nothing.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;

class QrSaveClickListener implements View.OnClickListener {

    final GuideQRCodeFragment fragment;

    QrSaveClickListener(GuideQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.frag_guide_qrcode_btn_qrscan:
                if (fragment.qrBitmap != null) {
                    MediaStore.Images.Media.insertImage(fragment.activity.getContentResolver(), fragment.qrBitmap, fragment.getResources().getString(R.string.GuideQRCodeFragment_qr_title), fragment.getResources().getString(R.string.GuideQRCodeFragment_qr_description));
                    Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.GuideQRCodeFragment_qr_saved), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}

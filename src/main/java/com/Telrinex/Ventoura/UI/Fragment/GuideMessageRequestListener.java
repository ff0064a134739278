package com.Telrinex.Ventoura.UI.Fragment;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideMessageRequestListener implements RequestListener<Boolean> {

    final GuideMessageFragment fragment;

    GuideMessageRequestListener(GuideMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException spiceexception) {
        Toast.makeText(this.fragment.activity, spiceexception.getMessage(), 0).show();
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(8);
        }
    }

    @Override
    public void onRequestSuccess(Boolean flag) {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(8);
        }
        if (flag.booleanValue()) {
            this.fragment.loadMatchesFromDB();
        }
    }
}

/*
 * Receives the result of a gallery request for the guide profile screen. Failures show in a long
 * toast. A true result reloads the gallery images only while the fragment's shown flag is set, so
 * a result arriving after the screen is hidden changes nothing.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.util.Log;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class GuideProfileGalleryListener implements RequestListener<Boolean> {

    final GuideProfileFragment fragment;

    GuideProfileGalleryListener(GuideProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        Toast.makeText(this.fragment.activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestSuccess(Boolean flag) {
        if (flag.booleanValue() && this.fragment.shown) {
            this.fragment.loadGalleryImages();
            Log.i("GuideProfileFragment", "Load latest galleries done. spice");
        }
    }
}
